/*
 * Starts a DownloadTask for the tapped row of an AdapterView, after zeroing MainActivity.score.
 * The row's position indexes the given list, and each element read from it is treated as a
 * LoadingTask holding the app's data.
 */
package cn.melvono.vip.feng.ui.info;

import android.view.View;
import android.widget.AdapterView;

import cn.melvono.vip.feng.ui.MainActivity;
import cn.melvono.vip.feng.utils.DownloadTask;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final LoadingTask owner;
	private final List items;
	ItemClickListener(LoadingTask owner, List items) {
		this.owner=owner;
		this.items=items;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MainActivity.score=0;
			// Each get casts the raw List element to LoadingTask, so an element of another type
			// throws ClassCastException. A position past the list's end throws
			// IndexOutOfBoundsException before any DownloadTask is built.
			new DownloadTask(owner.context, ((LoadingTask)items.get(position)).getBitmap(), 
					((LoadingTask)items.get(position)).getTitle(), 
					((LoadingTask)items.get(position)).getRecommend(), 
					((LoadingTask)items.get(position)).getDownloadUrl(), 
					((LoadingTask)items.get(position)).getPackageName(), 
					((LoadingTask)items.get(position)).getAppId(), 
					String.valueOf(((LoadingTask)items.get(position)).getState()), 
					((LoadingTask)items.get(position)).getSignControl(), 
					((LoadingTask)items.get(position)).getSignMark(), 
					((LoadingTask)items.get(position)).getSignId(), 
					((LoadingTask)items.get(position)).getSignMsg(), 
					((LoadingTask)items.get(position)).getSignStatus()).execute();
		
	}

}
