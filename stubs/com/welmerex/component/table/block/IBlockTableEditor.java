/* Stand-in for the NM client core (host): editor a BlockTable opens for an expanded cell of an
   editable block; the module's blocks are read-only, so none is ever created here. */
package com.welmerex.component.table.block;

public interface IBlockTableEditor {
}
