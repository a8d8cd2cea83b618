package com.braritor.my.record;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recorded segments, kept across a configuration change.
 */
public class VideoNewParentBean implements Serializable {

    /**
     * An ArrayList of Serializable VideoSegment, so the whole bean can be serialized.
     */
    private ArrayList<VideoSegment> list;

    public ArrayList<VideoSegment> getList() {
        return list;
    }

    public void setList(ArrayList<VideoSegment> list) {
        this.list = list;
    }
}
