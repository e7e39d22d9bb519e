package com.garlavia.coverscreen;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener
{
    private          LocationHolder holder;
    
    LocationUpdateListener(LocationHolder holder)
    {
        super();
        this.holder = holder;
    }
    
    public final void onLocationChanged(Location location)
    {
        this.holder.latitude = location.getLatitude();
        this.holder.longitude = location.getLongitude();
    }
    
    public final void onProviderDisabled(String provider)
    {
    }
    
    public final void onProviderEnabled(String provider)
    {
    }
    
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
}
