/*
 * Holds three process-wide maps from String keys to Integer values, reached through a single
 * instance that is created eagerly. The getters return the live maps, so a put by any caller is
 * seen by all others, while the setters replace a whole map. The HashMaps are not synchronized.
 */
package com.cynefen.admin.PENKRAFT.Models;

import java.util.HashMap;
import java.util.Map;

public class Country_State_City_Map {
    private static final Country_State_City_Map ourInstance = new Country_State_City_Map();

    public static Country_State_City_Map getInstance() {
        return ourInstance;
    }


    Map<String, Integer> Country = new HashMap<>();
    Map<String, Integer> Sate = new HashMap<>();
    Map<String, Integer> City = new HashMap<>();

    private Country_State_City_Map() {
    }

    public Map<String, Integer> getCountry() {
        return Country;
    }

    public void setCountry(Map<String, Integer> country) {
        Country = country;
    }

    public Map<String, Integer> getSate() {
        return Sate;
    }

    public void setSate(Map<String, Integer> sate) {
        Sate = sate;
    }

    public Map<String, Integer> getCity() {
        return City;
    }

    public void setCity(Map<String, Integer> city) {
        City = city;
    }
}
