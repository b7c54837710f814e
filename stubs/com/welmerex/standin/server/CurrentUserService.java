/* Stand-in for the NM server: ICurrentUser; the user is the <user> named by -Danm.user (else the first one) in the network data file, permissions from its operations. */
package com.welmerex.standin.server;

import org.dom4j.Element;

import com.welmerex.interfaces.ICurrentUser;

public class CurrentUserService implements ICurrentUser {

    public static final String USER_PROPERTY = "anm.user";

    private Element user() {
        String wanted = System.getProperty(USER_PROPERTY);
        Element first = null;
        for (Element u : NetworkData.get().getDocument().getRootElement().elements("user")) {
            if (first == null) {
                first = u;
            }
            if (wanted != null && wanted.equals(u.attributeValue("name"))) {
                return u;
            }
        }
        if (first == null) {
            throw new IllegalStateException("the network data has no <user>");
        }
        return first;
    }

    @Override
    public int getUserId() {
        return NetworkData.intAttr(user(), "id", 0);
    }

    @Override
    public String getUserName() {
        return user().attributeValue("name", "");
    }

    @Override
    public int[] getGroupIds() {
        return numbers(user().attributeValue("groups", ""));
    }

    /** operations="all" grants everything; otherwise the operation id must be listed. */
    @Override
    public boolean isHasPermission(long operationId) {
        String ops = user().attributeValue("operations", "").trim();
        if (ops.equals("all")) {
            return true;
        }
        for (String op : ops.split("[\\s,]+")) {
            if (!op.isEmpty() && Long.parseLong(op) == operationId) {
                return true;
            }
        }
        return false;
    }

    /** The operation permission, on an existing NE of that type that the user manages (nes="..." lists them; absent = all). */
    @Override
    public boolean isHasDevPermission(long operationId, int neType, int neId) {
        Element ne = NetworkData.get().getNeElement(neId);
        if (ne == null || NetworkData.intAttr(ne, "type", -1) != neType) {
            return false;
        }
        String nes = user().attributeValue("nes");
        if (nes != null) {
            boolean managed = false;
            for (int id : numbers(nes)) {
                managed |= id == neId;
            }
            if (!managed) {
                return false;
            }
        }
        return isHasPermission(operationId);
    }

    private static int[] numbers(String text) {
        String t = text.trim();
        if (t.isEmpty()) {
            return new int[0];
        }
        String[] parts = t.split("[\\s,]+");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }
}
