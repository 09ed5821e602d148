/*
 * Nudges a set of collected frame nodes one unit along the x axis by decrementing x, then reports
 * the last node's position in the status line. Nodes enter through addElement, which rejects
 * duplicates. canExecute allows the move only when the list is non-empty and every node passes the
 * type whitelist in isMoveableNode. execute updates each layout and writes it back through
 * setLayout. canUndo returns false, so the command stack cannot revert the move.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.Button;
import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.ColorPicker;
import com.sybebex.ide.resource.model.CustomList;
import com.sybebex.ide.resource.model.EditArea;
import com.sybebex.ide.resource.model.EditDate;
import com.sybebex.ide.resource.model.EditField;
import com.sybebex.ide.resource.model.EditTime;
import com.sybebex.ide.resource.model.ExpandableList;
import com.sybebex.ide.resource.model.Flash;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.GroupedList;
import com.sybebex.ide.resource.model.IconList;
import com.sybebex.ide.resource.model.Label;
import com.sybebex.ide.resource.model.ListControl;
import com.sybebex.ide.resource.model.OverlayPanel;
import com.sybebex.ide.resource.model.Panel;
import com.sybebex.ide.resource.model.Popup;
import com.sybebex.ide.resource.model.Progress;
import com.sybebex.ide.resource.model.ScrollPanel;
import com.sybebex.ide.resource.model.SlidableGroupedList;
import com.sybebex.ide.resource.model.SlidableList;
import com.sybebex.ide.resource.model.Slider;
import com.sybebex.ide.resource.model.Web;
import com.sybebex.ide.resource.resinfo.Layout;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.gef.commands.Command;

public class OspLeftMoveCommand extends Command {

    /**
     * Nodes to move, in the order they were added; the last one is reported after the move.
     */
    private ArrayList<FrameNode> list = new ArrayList<>();

    /**
     * Returns false for a node already present, so no node is shifted twice in one execution.
     */
    public boolean addElement(FrameNode node) {
        if (!this.list.contains(node)) {
            return this.list.add(node);
        }
        return false;
    }

    @Override
    public boolean canExecute() {
        // An empty selection makes the command non-executable.
        if (this.list == null || this.list.isEmpty()) {
            return false;
        }
        // The move is all or nothing: a single node of an unsupported type blocks it.
        for (FrameNode node : this.list) {
            if (!this.isMoveableNode(node)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void execute() {
        // After the loop these still hold the last node and its layout, which the message uses.
        FrameNode node = null;
        Layout rect = new Layout();
        String message = "";

        for (Iterator<FrameNode> it = this.list.iterator(); it.hasNext();) {
            node = it.next();

            rect = node.getLayout();

            // No lower bound is applied, so x can become negative; for example, x 0 becomes -1.
            rect.x--;

            // The layout is written back explicitly, so the change is stored whether or not
            // getLayout returns a shared object.
            node.setLayout(rect);
        }

        // node stays null only when the list was empty, and then no message is set.
        if (node != null) {
            // Forms and Popups offset the displayed Y by their minimum Y, while any other parent
            // uses 0; for example, y 75 under a Popup with minY 25 shows Y:50.
            int minY = 0;
            if (node.getParent() instanceof Form) {
                minY = ((Form) node.getParent()).getMinY();
            } else if (node.getParent() instanceof Popup) {
                minY = ((Popup) node.getParent()).getMinY();
            }

            // Shows the name plus X, relative Y, W and H for the final node only.
            message = new StringBuilder(String.valueOf(node.getName())).append(" -   X:").append(rect.x).append("  Y:")
                    .append(rect.y - minY).append("  W:").append(rect.width).append("  H:").append(rect.height)
                    .toString();
            Activator.setStatusMessage(message);
        }
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    /**
     * True for instances of the 22 listed control types or their subclasses, and false for
     * everything else, including null.
     */
    public boolean isMoveableNode(FrameNode node) {
        if (!(node instanceof Label) && !(node instanceof Check) && !(node instanceof Slider)
                && !(node instanceof EditField) && !(node instanceof EditArea) && !(node instanceof Progress)
                && !(node instanceof Button) && !(node instanceof ListControl) && !(node instanceof IconList)
                && !(node instanceof CustomList) && !(node instanceof ScrollPanel) && !(node instanceof Flash)
                && !(node instanceof ColorPicker) && !(node instanceof EditDate) && !(node instanceof ExpandableList)
                && !(node instanceof GroupedList) && !(node instanceof OverlayPanel) && !(node instanceof Panel)
                && !(node instanceof SlidableGroupedList) && !(node instanceof SlidableList)
                && !(node instanceof EditTime) && !(node instanceof Web)) {
            return false;
        }
        return true;
    }

}
