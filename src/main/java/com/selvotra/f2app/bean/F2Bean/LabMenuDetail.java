/*
 * Holds one recipe in full: text fields, an int useTime and deviceType, four collections (images,
 * materials, detail steps and a command string list), and a StepMapBean. The nested classes are
 * static, so each can be built and passed around without an outer instance. Nothing is derived or
 * validated, and getters return the same lists the setters were given.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is not Serializable, though MaterialsBean is, so material entries can be
 * serialized without the rest of the detail.
 */
public class LabMenuDetail {

    private String name;
    private String comment;
    private String tips;
    private String creator;
    private String creatorImg;
    private String stepDescription;
    /**
     * useTime and deviceType are ints that default to 0 when absent, and no unit is attached to
     * useTime here.
     */
    private int useTime;
    private int deviceType;
    private List<ImagesBean> images;
    private List<MaterialsBean> materials;
    private List<DetailStepListBean> detailStepList;
    /**
     * commandList holds plain strings in the order they were set. Nothing here checks them or ties
     * them to detailStepList.
     */
    private List<String> commandList;
    /**
     * stepMap is null until set, so reading a step through getStepMap() needs a null check first.
     */
    private StepMapBean stepMap;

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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorImg() {
        return creatorImg;
    }

    public void setCreatorImg(String creatorImg) {
        this.creatorImg = creatorImg;
    }

    public String getStepDescription() {
        return stepDescription;
    }

    public void setStepDescription(String stepDescription) {
        this.stepDescription = stepDescription;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialsBean> materials) {
        this.materials = materials;
    }

    public List<DetailStepListBean> getDetailStepList() {
        return detailStepList;
    }

    public void setDetailStepList(List<DetailStepListBean> detailStepList) {
        this.detailStepList = detailStepList;
    }

    public List<String> getCommandList() {
        return commandList;
    }

    public void setCommandList(List<String> commandList) {
        this.commandList = commandList;
    }

    public StepMapBean getStepMap() {
        return stepMap;
    }

    public void setStepMap(StepMapBean stepMap) {
        this.stepMap = stepMap;
    }

    public static class ImagesBean {

        /**
         * Each image entry holds one string, imageDetail, which is null until set.
         */
        private String imageDetail;

        public String getImageDetail() {
            return imageDetail;
        }

        public void setImageDetail(String imageDetail) {
            this.imageDetail = imageDetail;
        }
    }

    /**
     * This class is static and Serializable on its own, so entries serialize without the outer
     * LabMenuDetail. Its fields are two Strings and an int.
     */
    public static class MaterialsBean implements Serializable {

        private String materialName;
        private String unitStr;
        /**
         * weight is an int held apart from unitStr, so the number and its unit text have to be
         * read together.
         */
        private int weight;

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getUnitStr() {
            return unitStr;
        }

        public void setUnitStr(String unitStr) {
            this.unitStr = unitStr;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * One entry of the detailed step list: title, tips and picture strings, plus three ints named
     * length, weight and height that default to 0.
     */
    public static class DetailStepListBean {

        private String stepTitle;
        private String stepTips;
        private String picture;
        private int length;
        private int weight;
        private int height;

        public String getStepTitle() {
            return stepTitle;
        }

        public void setStepTitle(String stepTitle) {
            this.stepTitle = stepTitle;
        }

        public String getStepTips() {
            return stepTips;
        }

        public void setStepTips(String stepTips) {
            this.stepTips = stepTips;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * The step of each cooking section, keyed V0, V1, ... as the cloud sends them. LabStartCookActivity.Obj2Map reads every declared field by reflection, so nothing else may be declared here.
     */
    public static class StepMapBean {

        /**
         * Twenty public fields, V0 to V19, with no getters or setters. A key beyond V19 has no
         * field to land in, and an absent key leaves its field null.
         */
        public VstepBean V0, V1, V2, V3, V4, V5, V6, V7, V8, V9, V10, V11, V12, V13, V14, V15, V16, V17, V18, V19;
    }
}
