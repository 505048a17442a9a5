package com.telvolor.handler;

/**
 * One city and the area it belongs to. ids from the cities table are Strings; the API's id is an
 * int.
 */
public class CityHandler {

    private int id;
    private String cityId;
    private String cityName;
    private String areaId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
