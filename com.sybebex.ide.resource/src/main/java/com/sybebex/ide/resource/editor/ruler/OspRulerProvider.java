package com.sybebex.ide.resource.editor.ruler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.rulers.RulerChangeListener;
import org.eclipse.gef.rulers.RulerProvider;

/**
 * One ruler of a frame editor (pixels) with its guides. Guides are helpers of the editing session:
 * they are not part of the resource.
 */
public class OspRulerProvider extends RulerProvider {

	/** A guide: its position on the ruler. */
	static class Guide {
		int position;

		Guide(int position) {
			this.position = position;
		}
	}

	private final List<Guide> guides = new ArrayList<Guide>();

	public OspRulerProvider() {
		setUnit(UNIT_PIXELS);
	}

	@Override
	public Object getRuler() {
		return this;
	}

	@Override
	public List<Guide> getGuides() {
		return guides;
	}

	@Override
	public int[] getGuidePositions() {
		int[] positions = new int[guides.size()];
		for (int i = 0; i < positions.length; i++)
			positions[i] = guides.get(i).position;
		return positions;
	}

	@Override
	public int getGuidePosition(Object guide) {
		return ((Guide) guide).position;
	}

	@Override
	public Command getCreateGuideCommand(final int position) {
		return new Command("Create Guide") {
			private final Guide guide = new Guide(position);

			@Override
			public void execute() {
				guides.add(guide);
				fireGuideReparented(guide);
			}

			@Override
			public void undo() {
				guides.remove(guide);
				fireGuideReparented(guide);
			}
		};
	}

	@Override
	public Command getDeleteGuideCommand(final Object guide) {
		return new Command("Delete Guide") {
			private int index;

			@Override
			public void execute() {
				index = guides.indexOf(guide);
				guides.remove(guide);
				fireGuideReparented(guide);
			}

			@Override
			public void undo() {
				guides.add(index, (Guide) guide);
				fireGuideReparented(guide);
			}
		};
	}

	@Override
	public Command getMoveGuideCommand(final Object guide, final int delta) {
		return new Command("Move Guide") {
			@Override
			public void execute() {
				((Guide) guide).position += delta;
				fireGuideMoved(guide);
			}

			@Override
			public void undo() {
				((Guide) guide).position -= delta;
				fireGuideMoved(guide);
			}
		};
	}

	private void fireGuideReparented(Object guide) {
		for (Object listener : new ArrayList<Object>(listeners))
			((RulerChangeListener) listener).notifyGuideReparented(guide);
	}

	private void fireGuideMoved(Object guide) {
		for (Object listener : new ArrayList<Object>(listeners))
			((RulerChangeListener) listener).notifyGuideMoved(guide);
	}
}
