/* Stand-in for the NM client core (host): the shelf part of the device view: its model and the element selection. */
package com.welmerex.shelf;

public class ShelfComponent {
    /** Called with the selected element; the device view selects the matching object. */
    public interface SelectionHandler {
        void elementSelected(Object element);
    }

    private final ShelfModel shelfModel = new ShelfModel();
    private final SelectionHandler handler;
    private Object selectedObject;

    public ShelfComponent(SelectionHandler handler) {
        this.handler = handler;
    }

    public ShelfModel getShelfModel() {
        return shelfModel;
    }

    public void setSelectedObject(Object element) {
        this.selectedObject = element;
        if (handler != null && element != null) {
            handler.elementSelected(element);
        }
    }
}
