/*
 * The page a listing asks for: its number, from 1, and its size.
 */
package io.v.nutz.modules.models;

import lombok.Data;

@Data
public class PageForm {
    private int pageNumber;

    private int pageSize;
}
