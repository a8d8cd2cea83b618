package com.braritor.map.event;

import com.braritor.map.bean.FileEntry;

import java.util.List;

/**
 * The user's album as the server returned it after a change.
 */
public class AlbumsEvent {
    /**
     * Holds the list passed in, not a copy.
     */
    private final List<FileEntry> albums;

    public AlbumsEvent(List<FileEntry> albums) {
        this.albums = albums;
    }

    public List<FileEntry> getAlbums() {
        return albums;
    }
}
