/* Stand-in for the NM client core (host): static type data (NE, board and ONT types) served by the NM server. */
package com.welmerex.interfaces.staticdata;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;

public interface ICmStaticDataProvider {
    /** Display name of an NE type. */
    String getNETypeById(int neType);

    /** Real (family) type of an NE type. */
    int getNeRealType(int neType);

    boolean isAccessNeType(int neType);

    boolean isBAEDFASeries(int neType);

    boolean isSupportVolt(int neType);

    /** Board type ids an NE type can hold. */
    HashSet<Integer> getBoardTypesByNeType(int neType);

    boolean isExtendShelf(int neType, int shelfType, int shelfNo);

    /** null if unknown. */
    BoardTypeBean getBoardTypeById(int boardType);

    boolean isMainControlBoard(int boardType);

    boolean isPonBoard(int boardType);

    boolean isInterfaceBoard(int boardType);

    boolean isBusinessBoard(int boardType);

    /** PON type (1 = EPON, ...) -> board type ids. */
    Map<Integer, List<Integer>> getPonTypeMap();

    /** Filter name -> key -> NE types. */
    Map<String, Map<Integer, List<Integer>>> getDeviceFilterMap();

    List<OntTypeBean> getAllOntTypes();

    /** null if the type is not an ONT type. */
    OntTypeBean getOntTypesById(int ontType);
}
