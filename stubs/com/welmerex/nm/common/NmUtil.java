/* Stand-in for the NM client core (host): NE window helpers: alarm lamp icons, putting a board into its slot, showing a server result. */
package com.welmerex.nm.common;

import com.welmerex.interfaces.bean.am.AlmLampBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.error.ErrorResult;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NoPermissionException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.nm.object.ObjectService;
import com.welmerex.standin.server.DataModel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.Lookup;

import org.apache.log4j.Logger;

public final class NmUtil {
    private static final Logger LOG = Logger.getLogger(NmUtil.class);

    /** Colours by alarm level: 1 critical, 2 major, 3 minor, 4 warning, 5 unknown, 6 normal (no alarm). */
    private static final Color[] LEVEL_COLORS = {Color.LIGHT_GRAY, Color.RED, new Color(255, 140, 0), Color.YELLOW,
        new Color(80, 120, 255), Color.GRAY, new Color(0, 170, 0)};

    private NmUtil() {
    }

    /** Round lamp of the alarm level (levels outside 1..6 are drawn as 6, normal). */
    public static ImageIcon getAlarmImage(byte level) {
        int l = level >= 1 && level <= 6 ? level : 6;
        BufferedImage img = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(LEVEL_COLORS[l]);
        g.fillOval(1, 1, 10, 10);
        g.setColor(Color.DARK_GRAY);
        g.drawOval(1, 1, 10, 10);
        g.dispose();
        return new ImageIcon(img);
    }

    /** Lamp of the highest alarm level of the lamp bean: icon / 80 (0 or null: normal). */
    public static ImageIcon createNormalAlarmImage(AlmLampBean lamp) {
        int level = lamp == null ? 0 : lamp.getIcon() / 80;
        return getAlarmImage((byte) (level == 0 ? 6 : level));
    }

    /** Mark of the special alarm type (icon % 80); null when there is none. */
    public static ImageIcon createSpeicialAlarmImage(AlmLampBean lamp) {
        int type = lamp == null ? 0 : lamp.getIcon() % 80;
        if (type <= 0) {
            return null;
        }
        BufferedImage img = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.MAGENTA);
        g.fillRect(0, 0, 12, 12);
        g.setColor(Color.WHITE);
        g.drawString(String.valueOf(type % 10), 3, 10);
        g.dispose();
        return new ImageIcon(img);
    }

    /**
     * Puts the board into its slot in the NE's open window (replacing the board there; a board without
     * an object id is first added on the server, which gives it one); the window
     * refreshes its view and closes business windows of the replaced board as ICloseBizTcHelper says.
     */
    public static void doAddBoardAction(BoardBean board, NEBean ne) throws IceException, NoPermissionException {
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(ne.getObjId());
        if (frame == null) {
            LOG.warn("no open window for NE " + ne.getObjId() + "; board " + board.getName() + " not added");
            return;
        }
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        if (board.getObjId() == null && dataModel instanceof DataModel && !((DataModel) dataModel).addBoard(board)) {
            LOG.warn("NE " + ne.getObjId() + ": no slot " + board.getSlotNo() + " for board " + board.getName());
            return;
        }
        BoardBean old = ((ObjectService) frame.getObjectService()).addBoard(board);
        LOG.info("NE " + ne.getObjId() + ": board " + board.getName() + " added" + (old == null ? "" : " in place of " + old.getName()));
        if (frame instanceof NmFrame) {
            ((NmFrame) frame).boardReplaced(old, board);
        }
    }

    /** Logs the result of a server operation and shows a message when it failed. */
    public static void handleErrorResult(String title, ErrorResult result) {
        if (result == null || result.getErrorCode() == null || result.getErrorCode().isSuccess()) {
            LOG.info(title + ": ok");
            return;
        }
        String text = result.getErrorCode() + (result.getMessage() == null ? "" : " " + result.getMessage());
        LOG.warn(title + ": " + text);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(null, text, title, JOptionPane.ERROR_MESSAGE);
        }
    }
}
