package com.velvafen.FruitExpress.entity;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * One region of the city picker, read from the asset city.csv (lines "id,parentId,name" after a
 * header line). Provinces have parentId 0; the areas of a province have its id as parentId.
 */
public class CityEntity {
    private static final String CITY_FILE = "city.csv";

    private int id;
    private String cityName;

    private CityEntity(int id, String cityName) {
        this.id = id;
        this.cityName = cityName;
    }

    /**
     * The regions whose parent is parentId, in file order; 0 gives the provinces. An unreadable
     * file gives the regions read so far.
     */
    public static ArrayList<CityEntity> getCityLevel(Context context, int parentId) {
        ArrayList<CityEntity> cities = new ArrayList<CityEntity>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CITY_FILE), "UTF-8"));
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                if (Integer.parseInt(fields[1]) == parentId) {
                    cities.add(new CityEntity(Integer.parseInt(fields[0]), fields[2]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return cities;
    }

    public int getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }
}
