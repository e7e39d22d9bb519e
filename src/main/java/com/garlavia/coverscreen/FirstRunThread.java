package com.garlavia.coverscreen;

import android.content.Context;

final class FirstRunThread extends Thread
{
    private AdComponent component;
    
    FirstRunThread(AdComponent adComponent)
    {
        super();
        this.component = adComponent;
    }
    
    public final void run()
    {
        boolean isFirstRun;
        
        isFirstRun = this.component.getContext().getSharedPreferences(
        	"coverscreen_adsample".replace("_adsample", ""),
        	Context.MODE_PRIVATE
        	).getBoolean("isFirstRun_adsample".replace("_adsample", ""), true);
        
        try {
	        if (isFirstRun)
	        {
	            try
	            {
	                Thread.sleep(60000L);
	            }
	            catch (InterruptedException ex)
	            {
	            }
	            this.component.showYoumi();
	            return;
	        }
	        this.component.showWall();
        } catch (Exception e) { }
    }
}
