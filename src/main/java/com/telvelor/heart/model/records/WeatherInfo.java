package com.telvelor.heart.model.records;

/**
 * The day's weather for the band: the band's weather code, the average temperature and the pm value.
 */
public class WeatherInfo {
    /**
     * All fields are final, so any new weather needs a new object.
     */
    private final String weather;
    /**
     * Text, not a number; parse it before doing arithmetic on it.
     */
    private final String temperature;
    private final int pm;

    public WeatherInfo(String weather, String temperature, int pm) {
        this.weather = weather;
        this.temperature = temperature;
        this.pm = pm;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getPm() {
        return pm;
    }

    @Override
    public String toString() {
        // Lists all three fields, e.g. ending "pm=35}" for a pm of 35.
        return "WeatherInfo{weather=" + weather + ", temperature=" + temperature + ", pm=" + pm + '}';
    }
}
