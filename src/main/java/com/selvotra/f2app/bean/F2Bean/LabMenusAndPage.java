/*
 * Pairs a list of LabMenus with a PageInfoBean that holds one hasNextPage flag.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class LabMenusAndPage {

    private List<LabMenus> menuVOList;
    private PageInfoBean pageInfo;

    public List<LabMenus> getMenuVOList() {
        return menuVOList;
    }

    public void setMenuVOList(List<LabMenus> menuVOList) {
        this.menuVOList = menuVOList;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public static class PageInfoBean {

        /**
         * This flag is false by default, so an instance whose flag was never set reads as the last
         * page. The getter follows the JavaBeans is-prefix form for a boolean property named
         * hasNextPage.
         */
        private boolean hasNextPage;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }
    }
}
