package com.telvelor.heart.command;

import com.telvelor.heart.model.SportItem;

import java.util.List;

import org.belveto.framework.model.controlMode.imp.ComplexCmd;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * CMD_GET_ACTIVITY_DATA: one page of sport records (SportListTask) answered as
 * RES_GET_ACTIVITY_DATA to the asking screen.
 */
public class ActivityDataCommand extends ComplexCmd {

	private String mediatorName;

	@Override
	public void excute(INotification notification) {
		// The asking screen is kept so handleCompleted, which runs once SportListTask is done, can
		// address the answer to it.
		mediatorName = notification.getMediatorName();
		doRunNewThread(null, new SportListTask(this, notification));
	}

	@Override
	public void handleCompleted(Object completedResult) {
		addComplexResult(new Notification("RES_GET_ACTIVITY_DATA", mediatorName, completedResult));
	}

	/** Flags a target of the day when a sport of its type was recorded today. */
	void fillSportItem(SportItem target, List<SportItem> recorded) {
		// This only ever sets the flag. An empty list or no match leaves it as it was.
		for (SportItem item : recorded) {
			if (item.getType() == target.getType()) {
				target.setFlagged(true);
			}
		}
	}
}
