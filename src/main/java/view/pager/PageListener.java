/*
 * Callback interface receiving a pager's total page count and current page.
 */
package view.pager;

public interface PageListener {

    void setTotalPage(int totalPage);

    void setCurrentPage(int currentPage);

}
