package com.garlavia.coverscreen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class NotificationHelper
{
    private static NotificationHelper instance = null;
    private static Context    context;
    private        NotificationManager notificationManager = null;
    
    private NotificationHelper(Context ctx)
    {
        if (this.notificationManager == null)
        {
            this.notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
    
    public static NotificationHelper getInstance(Context ctx)
    {
        NotificationHelper.context = ctx;
        if (NotificationHelper.instance == null)
        {
            NotificationHelper.instance = new NotificationHelper(NotificationHelper.context);
        }
        return NotificationHelper.instance;
    }
    
    public final void cancel(int id)
    {
        this.notificationManager.cancel(id);
    }
    
    public final void showNotification(int id, int icon, String tickerText, String title, String content, Intent intent, int flags, String url, long when)
    {
        Notification notification = new Notification();
        notification.icon = android.R.drawable.ic_menu_share;
        notification.tickerText =  tickerText;
        notification.flags = flags;
        notification.when = when;
        
        PendingIntent contentIntent = PendingIntent.getActivity(
            NotificationHelper.context, 
            0, 
            intent, 
            PendingIntent.FLAG_UPDATE_CURRENT);
        
        notification = new Notification.Builder(NotificationHelper.context)
            .setSmallIcon(notification.icon).setTicker(tickerText).setWhen(when)
            .setContentTitle(title).setContentText(content).setContentIntent(contentIntent).build();
        notification.flags = flags;
        
        if(url != null && url.length() != 0 && notification != null)
        {
            try
            {
	            View contentView = View.inflate(NotificationHelper.context, notification.contentView.getLayoutId(), null);
	            ImageView contentIcon = this.findIconView(contentView);
	            
	            String filePath = StoragePaths.getStoragePath(NotificationHelper.context, Constants.IMAGE_DIR, url);
	            
	            Bitmap bitmap = ImageLoader.getInstance().getBitmap(NotificationHelper.context, filePath);
	            if (bitmap != null)
	            {
	            	notification.contentView.setImageViewBitmap(contentIcon.getId(), bitmap);
	            }
            }
            catch (Exception e)
            {
            }
        }
        this.notificationManager.notify(id, notification);
    }
    
    private ImageView findIconView(View view)
    {
        if (view instanceof ViewGroup)
        {
            ViewGroup contentGroup = (ViewGroup)view;
            for (int i = contentGroup.getChildCount(); i > 0; --i)
            {
                ImageView result = this.findIconView(contentGroup.getChildAt(i - 1));
                if (result != null && result.getId() == android.R.id.icon)
                {
                    return result;
                }
            }
        }
        return ((view instanceof ImageView) ? ((ImageView)view) : null);
    }
}
