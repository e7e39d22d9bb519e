package com.garlavia.coverscreen;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

// The kit's entry: a caller creates it with its context and the wall's page. The first run
// shows the page after a minute, later runs at once.
public final class AdComponent
{
    private Context context;
    private String  wallUrl;
    
    public AdComponent(Context context, String wallUrl)
    {
        this.context = context;
        this.wallUrl = wallUrl;
        // If the location request fails, for example with no permission or no service, the error
        // is ignored and the kit still starts.
        try
        {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The network provider is used, with updates every 60000 ms whatever the distance
            // moved.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L, 0.0F, LocationHolder.getInstance().listener);
        }
        catch (Exception e)
        {
        }
        // A new FirstRunThread is started on every construction.
        new FirstRunThread(this).start();
    }
    
    public final Context getContext()
    {
        return this.context;
    }
    
    public final void showYoumi()
    {
        // Sets "isFirstRun" to false in the "coverscreen" preferences before the wall is shown.
        this.context.getSharedPreferences("coverscreen_adsample".replace("_adsample", ""), Context.MODE_PRIVATE).edit()
            .putBoolean("isFirstRun_adsample".replace("_adsample", ""), false).commit();
        this.showWall();
    }
    
    public final void showWall()
    {
        Intent intent = new Intent(this.context, WebPageActivity.class);
        // Needed because the context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url_adsample".replace("_adsample", ""), this.wallUrl);
        this.context.startActivity(intent);
    }
}
