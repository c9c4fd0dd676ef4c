/*
 * Holds one menu list entry: two int ids (id and recordId), a name, a creator, a MaterialBean list
 * and a list of its own nested ImagesBean.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class LabMenus {

    private int id;
    /**
     * recordId is separate from id, and both default to 0, so an entry with either unset reads as
     * 0.
     */
    private int recordId;
    private String name;
    private String creator;
    private List<MaterialBean> materials;
    private List<ImagesBean> images;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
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
     * This ImagesBean is its own nested class, distinct from the same-named class nested in
     * CommunityHomeBean, so the two types are not interchangeable.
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
