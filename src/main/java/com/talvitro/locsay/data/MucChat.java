package com.talvitro.locsay.data;

/**
 * A group chat row; the table holds only its key.
 */
public class MucChat {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
