/*
 * Collects string pairs through chained add calls on a container from the no-argument constructor.
 * build joins each pair with a hyphen in insertion order, so add("x","y") yields "x-y".
 */
package com.bravolor.mainmodel.helper.dictionarymanager.shareable;

import java.util.ArrayList;
import java.util.List;

public class SMap {

    public String a,b;

    public List<SMap> list;



    public SMap(String a, String b) {
        this.a = a;
        this.b = b;
    }

    public SMap() {
        list = new ArrayList<>();
    }

    public String[] build() {
        List<String> result = new ArrayList<>();
        for (SMap m: list) {
            result.add(m.a + "-" + m.b);
        }
        return result.toArray(new String[0]);
    }

    public SMap add(String a, String b) {
        list.add(new SMap(a, b));
        return this;
    }



}
