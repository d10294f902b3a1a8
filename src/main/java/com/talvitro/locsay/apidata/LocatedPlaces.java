package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the followed places call.
 */
public class LocatedPlaces {

    private List<LocatedPlace> list;

    public List<LocatedPlace> getList() {
        return list;
    }
}
