package com.dalritix.doctor_hepler.model;

import java.util.List;

/**
 * One page of a paged list reply. code 0 means success; count is the total number of rows;
 * pages is the number of pages (-1 when the server says there are no more); pageIndex is the page
 * this reply belongs to.
 */
public class BasePageModel<T> {
    public int code;
    public List<T> data;
    public int count;
    public Integer pages;
    public int pageIndex;
}
