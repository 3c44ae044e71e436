/*
 * Pairs a name with a list of strings. The constructor and setter store the list reference they
 * are given, so later changes to that list show through getLogoList.
 */
package com.welrovel.bill.entity;

import java.util.List;

public class ThemeLogo {

    private String name;

    private List<String> logoList;

    public ThemeLogo(String name, List<String> logoList) {
        this.name = name;
        this.logoList = logoList;
    }

    public List<String> getLogoList() {
        return logoList;
    }

    public String getName() {
        return name;
    }

    public void setLogoList(List<String> logoList) {
        this.logoList = logoList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
