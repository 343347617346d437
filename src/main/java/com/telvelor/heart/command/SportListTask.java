/*
 * Loads one page of the sport history list on a worker thread and packs it into a result map, with
 * extras on the first page. The request map supplies an offset and the id of the first row from an
 * earlier load. StringUtils.isSportTotalMode chooses between per-session totals and per-sport
 * records. On the first page, the map also gets total calories and the target sport items, which
 * are filled from stored sport items through the owning command.
 */
package com.telvelor.heart.command;

import com.telvelor.heart.db.SportDataManager;
import com.telvelor.heart.db.SportRecordDao;
import com.telvelor.heart.manager.DayTargetManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.SportItem;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.belveto.framework.model.controlMode.imp.ComplexCmd.OnRunInNewThread;
import org.belveto.framework.model.controlMode.interf.INotification;

class SportListTask implements OnRunInNewThread<Object>{

	final ActivityDataCommand command;
	final INotification notification;
	
	SportListTask(ActivityDataCommand command, INotification notification){
		this.command = command;
		this.notification = notification;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object run(Object obj) {
		// Any exception, such as a missing offset or firstLoadId failing to unbox, is caught
		// below. The map then comes back with only the entries set before the failure.
		HashMap<String, Object> rmap = new HashMap<String, Object>();
		try {
			ArrayList<?> sportListDbModelArrayList = null;
	
			HashMap<String, Object> map = (HashMap<String, Object>) notification.getObj();
			int offsetSum = (Integer) map.get("offset");
			int sportListFirstId = (Integer) map.get("firstLoadId");
			
			boolean isV3 = StringUtils.isSportTotalMode();
			if(isV3){
				sportListDbModelArrayList = SportRecordDao.getInstance().getSportTotalList(offsetSum, sportListFirstId);
				// Only the first page reports a real firstLoadId, which is the id of its first
				// row; later or empty pages report 0. Example: offset 0 with a first id of 42
				// gives 42, while offset 20 gives 0.
				if(offsetSum == 0 && sportListDbModelArrayList != null && sportListDbModelArrayList.size() > 0){
					TbV3SportTotalModel sportTotalModel = (TbV3SportTotalModel) sportListDbModelArrayList.get(0);
					rmap.put("firstLoadId", sportTotalModel.getId());
				}
				else{
					rmap.put("firstLoadId", 0);
				}
			}else{
				sportListDbModelArrayList = SportRecordDao.getInstance().getSportList(offsetSum, sportListFirstId);
				if(offsetSum == 0 && sportListDbModelArrayList != null && sportListDbModelArrayList.size() > 0){
					TbV3SportModel sportDbModel = (TbV3SportModel) sportListDbModelArrayList.get(0);
					rmap.put("firstLoadId", sportDbModel.getId());
				}
				else{
					rmap.put("firstLoadId", 0);
				}	
			}
			
			// data_value echoes the requested offset back to the caller.
			rmap.put("data_value", offsetSum);
			
			if(sportListDbModelArrayList != null)
				rmap.put("dataList", sportListDbModelArrayList);
			
			// Calories and target sport items are added only for the first page.
			if(offsetSum == 0){
				Session session = ZeronerMyApplication.getInstance().getSession();
				float sportCalories = SportDataManager.getInstance().getTotalValue(session.getUid(), session.getBluetoothDeviceId(), SportType.SPORT_CALORIE);
				rmap.put("sportCalories", (double) sportCalories);
				
				ArrayList<SportItem> sportListDbArrayList = SportRecordDao.getInstance().getSportItemList();
				ArrayList<SportItem> sportItemArrayList = DayTargetManager.getInstance().getTargetSportItems();
				for (SportItem sportItem : sportItemArrayList) {
					command.fillSportItem(sportItem, sportListDbArrayList);
				}
				// sportNewTypeArrayList is left out of the map when there are no target sport
				// items.
				if(sportItemArrayList.size() > 0){
					rmap.put("sportNewTypeArrayList", sportItemArrayList);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rmap;
	}

}
