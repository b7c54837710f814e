/* Stand-in for the NM server: per-user custom info records by function key, kept as <customInfo function=".." user=".."> elements of the loaded network data. */
package com.welmerex.standin.server;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.openide.util.Lookup;

import com.welmerex.interfaces.ICurrentUser;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.nm.usercustominfors.IUserCustomInforsHelper;
import com.welmerex.interfaces.nm.usercustominfors.bean.UserCustomInforCondition;
import com.welmerex.interfaces.nm.usercustominfors.bean.UserCustomInforData;

public class UserCustomInforsHelper implements IUserCustomInforsHelper {

    /** Maps each byte to one char and back, so any record survives as element text. */
    private static final Charset CONTENT_CHARSET = Charset.forName("ISO-8859-1");

    /** Global param: longest record content the server stores, in bytes (default 4000). */
    public static final String MAX_LENGTH_PARAM = "USER_CUSTOM_INFO_MAX_LENGTH";

    @Override
    public synchronized ErrorCode queryUserCustomInfors(int functionKey, List<byte[]> result) {
        ICurrentUser user = Lookup.getDefault().lookup(ICurrentUser.class);
        if (user == null) {
            return ServerSupport.error(1, "no user logged in");
        }
        for (Element e : find(user.getUserId(), functionKey)) {
            result.add(e.getText().getBytes(CONTENT_CHARSET));
        }
        return ServerSupport.ok();
    }

    @Override
    public synchronized ErrorCode updateUserCustomInfors(List<UserCustomInforData> datas, List<UserCustomInforData> result) {
        for (UserCustomInforData data : datas) {
            UserCustomInforCondition c = data.getCondition();
            if (c == null || data.getUserCustomInforDataContent() == null) {
                return ServerSupport.error(2, "record without condition or content");
            }
            String max = NetworkData.get().getParam(MAX_LENGTH_PARAM);
            int limit = max == null ? 4000 : Integer.parseInt(max.trim());
            if (data.getUserCustomInforDataContent().length > limit) {
                return ServerSupport.error(3, "record longer than " + limit + " bytes");
            }
            List<Element> existing = find(c.getUserId(), c.getFunctionKey());
            Element e;
            if (existing.isEmpty()) {
                e = NetworkData.get().getDocument().getRootElement().addElement("customInfo");
                e.addAttribute("function", String.valueOf(c.getFunctionKey()));
                e.addAttribute("user", String.valueOf(c.getUserId()));
            } else {
                e = existing.get(0);
            }
            e.setText(new String(data.getUserCustomInforDataContent(), CONTENT_CHARSET));
            result.add(new UserCustomInforData(new UserCustomInforCondition(c.getUserId(), c.getFunctionKey()),
                    e.getText().getBytes(CONTENT_CHARSET)));
        }
        return ServerSupport.ok();
    }

    private static List<Element> find(int userId, int functionKey) {
        List<Element> list = new ArrayList<Element>();
        for (Element e : ServerSupport.rootElements("customInfo")) {
            if (NetworkData.intAttr(e, "user", -1) == userId && NetworkData.intAttr(e, "function", -1) == functionKey) {
                list.add(e);
            }
        }
        return list;
    }
}
