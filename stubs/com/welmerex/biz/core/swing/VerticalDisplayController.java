/* Stand-in for the NM client core (host): data side of a vertically displayed config page (a field/value list). */
package com.welmerex.biz.core.swing;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

public class VerticalDisplayController {

    private final BusinessDataBox dataBox;

    public VerticalDisplayController(BusinessBean bean) {
        this.dataBox = new BusinessDataBox(bean);
    }

    public BusinessDataBox getDataBox() {
        return dataBox;
    }
}
