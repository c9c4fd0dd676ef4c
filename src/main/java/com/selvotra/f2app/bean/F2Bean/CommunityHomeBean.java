/*
 * Models a page of data as nested static holders: a banner list beside a PageVOBean. The
 * PageVOBean holds a list of MenuVOListBean items and a PageInfoBean whose hasNextPage flag tells
 * a reader whether another page exists. Each item carries its id, name, comment, a MaterialBean
 * list and an ImagesBean list. None of these classes compute anything, and getters hand back the
 * same lists their setters received.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class CommunityHomeBean {

    private List<BannerBean> bannerList;
    private PageVOBean pageVO;

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public PageVOBean getPageVO() {
        return pageVO;
    }

    public void setPageVO(PageVOBean pageVO) {
        this.pageVO = pageVO;
    }

    /**
     * Being static and nested, instances exist without an outer CommunityHomeBean. An unset pageVO
     * makes getPageVO return null, so any call chained on it throws.
     */
    public static class PageVOBean {

        private List<MenuVOListBean> menuVOList;
        private PageInfoBean pageInfo;

        public List<MenuVOListBean> getMenuVOList() {
            return menuVOList;
        }

        public void setMenuVOList(List<MenuVOListBean> menuVOList) {
            this.menuVOList = menuVOList;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public static class MenuVOListBean {

            private int id;
            private String name;
            private String comment;
            private List<MaterialBean> materials;
            private List<ImagesBean> images;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public List<MaterialBean> getMaterials() {
                return materials;
            }

            public void setMaterials(List<MaterialBean> materials) {
                this.materials = materials;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            /**
             * Each image entry wraps a single string, so a list of them is a list of one-field
             * objects rather than plain strings.
             */
            public static class ImagesBean {

                private String image;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }
            }
        }

        public static class PageInfoBean {

            /**
             * This flag is false by default, so a bean whose flag was never set reads as having no
             * next page.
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
}
