/*
 * One page of a listing: its number and size, the count of all rows, and the page's rows.
 */
package io.v.nutz.base.page;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Pagination {
    private int pageNumber;

    private int pageSize;

    private long totalCount;

    private List<?> list;
}
