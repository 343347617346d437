// Stand-in for the bracelet maker's BLE SDK (not available here): the user data the band holds.
package com.iwown.android_iwown_ble.model;

public class UserInfo extends Result {
    private int height, weight, gender, age, target;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
