/*
 * Toggles an operation-tree leaf command in or out of the user's favorites list and mirrors the
 * change in every open operation tree. getStyleByObject looks at the current argument and returns
 * false for a missing selection or a non-leaf node. For a leaf it sets the action name to the save
 * or unsave label, depending on whether the leaf's id is already in the stored list.
 * actionPerformed reads that label to decide whether to add or remove, then persists the list
 * through UNMBuzMenuParser with a callback that reports failures in a dialog. Finally it rebuilds
 * the favorites group in each BizBaseTopComponent tree.
 */
package com.welmerex.nm.anm.operationtree;

import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.common.Const;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.nm.usercustominfors.ISwingWorkerResultCallable;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.openide.util.NbBundle;

/**
 * 操作树上的收藏动作.</br>
 */
public class FavoriteAction extends AbstractNeAction {
	private static String save = NbBundle.getMessage(FavoriteAction.class, "save");
	private static String unSave = NbBundle.getMessage(FavoriteAction.class, "unSave");
	private final String errorMsgPrefix = NbBundle.getMessage(getClass(), "tollTip.favOperationFail")
			.concat(Const.LINE_SEPARATOR);

	@Override
	public String getActionName() {

		return save;
	}

	@Override
	public boolean getStyleByObject() {
		// The label is reset to save first, so a missing or unmatched argument never keeps a stale
		// unsave label left over from an earlier node.
		this.putValue(Action.NAME, save);
		if (arg == null) {
			return false;
		}

		if (arg instanceof JTree) {
			JTree tree = (JTree) arg;
			ArrayList<Long> savedIdList = UNMBuzMenuParser.getUserCustomFavorateCmdList();
			if (tree.getSelectionPath() != null && tree.getSelectionPath().getLastPathComponent() != null) {
				DefaultDualTreeNode node = (DefaultDualTreeNode) tree.getSelectionPath().getLastPathComponent();
				if (!node.isLeaf()) {
					return false;
				} else if (savedIdList.contains(node.getId())) {
					putValue(Action.NAME, unSave);
					return true;
				} else {
					putValue(Action.NAME, save);
					return true;
				}
			} else {
				return false;
			}
		} else if (arg instanceof DefaultDualTreeNode) {
			DefaultDualTreeNode node = (DefaultDualTreeNode) arg;
			ArrayList<Long> savedIdList = UNMBuzMenuParser.getUserCustomFavorateCmdList();
			if (!node.isLeaf()) {
				return false;
			} else if (savedIdList.contains(node.getId())) {
				putValue(Action.NAME, unSave);
				return true;
			} else {
				putValue(Action.NAME, save);
				return true;
			}
		}
		// Any argument other than a JTree or a tree node returns true and keeps the save label set
		// above.
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// 保存到配置表里，并且在收藏夹和原来的位置显示
		if (arg instanceof JTree) {
			JTree tree = (JTree) arg;
			DefaultDualTreeNode node = (DefaultDualTreeNode) tree.getSelectionPath().getLastPathComponent();
			Long selectedId = node.getId();
			// Add or remove is chosen from the label set by getStyleByObject, so that method must
			// run for the current selection before this one; the code also expects a selection
			// path to exist.
			boolean isSave = getValue(Action.NAME).equals(save);
			ArrayList<Long> savedIdList = UNMBuzMenuParser.getUserCustomFavorateCmdList();
			if (isSave) {
				savedIdList.add(selectedId);
			} else {
				savedIdList.remove(selectedId);
			}

			// The background call returns null here; the result handler ignores a null or
			// successful code and otherwise shows the prefixed error message in a dialog on the
			// event thread.
			ISwingWorkerResultCallable<ErrorCode> callable = new ISwingWorkerResultCallable<ErrorCode>() {

				@Override
				public ErrorCode call() {
					return null;
				}

				@Override
				public void call(final ErrorCode errorCode) {
					if (null == errorCode) {
						return;
					}
					if (ErrorCodeUtil.isSuccess(errorCode)) {
						return;
					}
					String errorMessage = errorMsgPrefix + ErrorCodeUtil.getErrorMsg(errorCode);
					if (null == errorMessage || errorMessage.isEmpty()) {
						return;
					}
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JideOptionPaneFactory.createMessageDialog(errorMessage, null);
						}
					});
				}
			};
			UNMBuzMenuParser.saveUserCustomFavorateCmdList(savedIdList, callable);
			List<BizBaseTopComponent> bizBaseTopComponents = BizBaseTopComponent.bizBaseTopComponents;
			for (BizBaseTopComponent bizBaseTopComponent : bizBaseTopComponents) {
				tree = bizBaseTopComponent.getOperTree();
				DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
				// Id 1000 marks the favorites group node; when saving and the group is absent, it
				// is created and inserted at index 0 of the root, so favorites come first in each
				// tree.
				DefaultDualTreeNode favNode = TreeUtil.getNode(tree, 1000L);
				DefaultTreeModel model = TreeUtil.getTreeModel(tree);
				if (isSave) {
					if (favNode == null) {
						favNode = new CmdGroupNode(1000L,
								NbBundle.getMessage(getClass(), "fav"));
						model.insertNodeInto(favNode, root, 0);
					}

					// Each tree gets its own fresh clone appended as the group's last child, so no
					// node instance is shared between the favorites group and its original
					// location.
					DefaultDualTreeNode newNode = (DefaultDualTreeNode) node.clone();
					model.insertNodeInto(newNode, favNode, favNode.getChildCount());
				} else if (favNode != null) {
					// A tree without the favorites group has nothing to remove.
					DefaultDualTreeNode deleteNode = TreeUtil.getNode(favNode, selectedId);
					if (deleteNode != null) {
						model.removeNodeFromParent(deleteNode);
					}

					// A favorites group left empty after removal is itself removed, so trees
					// without favorites show no empty group.
					if (favNode.getChildCount() == 0) {
						model.removeNodeFromParent(favNode);
					}
				}
				tree.treeDidChange();
			}
		}
	}

	@Override
	public boolean isHasPriviledge() {
		return true;
	}

}
