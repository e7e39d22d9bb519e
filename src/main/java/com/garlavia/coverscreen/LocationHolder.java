package com.garlavia.coverscreen;

public final class LocationHolder
{
    double latitude;
    double longitude;
    final LocationUpdateListener listener;
    private static LocationHolder me;
    
    public LocationHolder()
    {
        super();
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.listener = new LocationUpdateListener(this);
    }
    
    public static LocationHolder getInstance()
    {
        if (LocationHolder.me == null)
        {
            LocationHolder.me = new LocationHolder();
        }
        return LocationHolder.me;
    }
    
    public final double getLatitude()
    {
        return this.latitude;
    }
    
    public final double getLongitude()
    {
        return this.longitude;
    }
}
