/*
 * Holds one car's server data with accessors, and copies its name and effect URL into a message
 * extension map used when the user enters a room.
 */
package com.minevo.xchat_android_core.decoration.car.bean;

import com.minevo.xchat_android_core.decoration.DecorationInfo;

import java.util.Map;

/**
 * A car (entrance effect) sold in the store or owned by the user; status 3 means usable, using 1 means mounted.
 */
public class CarInfo extends DecorationInfo {
    private int carId;
    private int remainingDay;
    private int using;
    private boolean give;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public int getUsing() {
        return using;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public boolean isGive() {
        return give;
    }

    public void setGive(boolean give) {
        this.give = give;
    }

    /**
     * True only when using is exactly 1; any other value, including the default 0 of a new object,
     * reads as not mounted.
     */
    public boolean isUsing() {
        return using == 1;
    }

    /**
     * Adds the car shown when the user enters a room to a message extension.
     */
    public Map<String, Object> toMap(Map<String, Object> map, CarInfo carInfo) {
        // Does nothing when either argument is null and returns the same map reference, so a null
        // map comes back as null. The car written is the argument, not this object.
        if (map != null && carInfo != null) {
            map.put("carName", carInfo.getName());
            map.put("car_url", carInfo.getEffect());
        }
        return map;
    }
}
