/*
 * Groups the materials of one menu: a menuName plus a list of MaterialsBean entries, each naming a
 * material with its unit text, an int weight and the menuId it belongs to.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class VegetableBasketBean {

    private String menuName;
    private List<MaterialsBean> materials;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialsBean> materials) {
        this.materials = materials;
    }

    public static class MaterialsBean {

        private String materialName;
        private String unitStr;
        /**
         * weight is an int, and its unit is kept apart in unitStr, so a displayed amount pairs the
         * two; nothing here converts between units.
         */
        private int weight;
        /**
         * menuId sits on each material rather than on the outer bean, so one materials list could
         * mix menus; nothing here checks that they match.
         */
        private int menuId;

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

        public int getMenuId() {
            return menuId;
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
        }
    }
}
