/*
 * Turns a list of car editions into the rows and headers of a side-by-side comparison table.
 * getParamDatas classifies the editions by power type and drops editions that have no
 * configuration groups. It then uses the first remaining edition's group and parameter layout as
 * the template and reads the same positions from every edition, rewriting color values through
 * getColor. getTitles builds one header per edition. Because getParamDatas removes entries from
 * the shared editions list, getEditionIds and getTitles return fewer items if they are called
 * after it.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import com.brivavik.bizranking.network.bean.CarEdition;
import com.brivavik.bizranking.network.bean.CarEditionTitleData;
import com.brivavik.bizranking.network.bean.CarParamEntity;
import com.brivavik.bizranking.network.bean.CarParamItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ListCarEditionsResponse {
    /**
     * These constants serve two purposes: they are the results of getEngineType, and they are the
     * values compared against each parameter's type.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ELECTRIC = 2;
    private static final int TYPE_FUEL = 1;
    private List<CarEdition> editions;

    /**
     * Builds "##color##" followed by, for each "|"-separated part, the text from that part's last
     * "#" onward, rejoined with "|". For example, "Red#FF0000|Black#000000" becomes
     * "##color###FF0000|#000000". A null or empty input yields just "##color##". Every part must
     * contain a "#", because lastIndexOf returns -1 otherwise and substring(-1) throws.
     */
    private String getColor(String color) {
        StringBuilder colorValueStringBuild = new StringBuilder();
        colorValueStringBuild.append("##color##");
        if (!TextUtils.isEmpty(color)) {
            if (color.indexOf("|") > -1) {
                String[] colors = color.split("\\|");
                for (int j = 0; j < colors.length; j++) {
                    colorValueStringBuild.append(colors[j].substring(colors[j].lastIndexOf("#")));
                    if (j != colors.length - 1) {
                        colorValueStringBuild.append("|");
                    }
                }
            } else {
                colorValueStringBuild.append(color.substring(color.lastIndexOf("#")));
            }
        }
        return colorValueStringBuild.toString();
    }

    /**
     * Only a list of more than one edition is classified; zero or one edition always gives
     * TYPE_DEFAULT. The editions list must not be null.
     */
    private int getEngineType() {
        int type = TYPE_DEFAULT;
        int size = editions.size();
        if (size > 1) {
            // Despite their names, each flag stays true only while no edition has that power type.
            // hasElectricEngine turns false when any edition has power type 2, and hasFuelEngine
            // turns false when any edition has power type 1.
            boolean hasFuelEngine = true;
            boolean hasElectricEngine = true;
            for (CarEdition edition : editions) {
                if (edition.getPowerType() == 2) {
                    hasElectricEngine = false;
                    break;
                }
            }
            for (CarEdition edition : editions) {
                if (edition.getPowerType() == 1) {
                    hasFuelEngine = false;
                    break;
                }
            }
            // If some edition is type 1 and none is type 2, the result is TYPE_FUEL. For example,
            // power types [1, 1, 3] give TYPE_FUEL. If some edition is type 2 and none is type 1,
            // the result is TYPE_ELECTRIC. A mix of both, or neither, stays TYPE_DEFAULT.
            if (hasElectricEngine && !hasFuelEngine) {
                type = TYPE_FUEL;
            }
            if (!hasElectricEngine && hasFuelEngine) {
                type = TYPE_ELECTRIC;
            }
        }
        return type;
    }

    /**
     * Returns the edition ids in the same order as the current editions list.
     */
    public List<Integer> getEditionIds() {
        List<Integer> editionIds = new ArrayList<>();
        for (CarEdition carEdition : editions) {
            editionIds.add(carEdition.getEditionId());
        }
        return editionIds;
    }

    public List<CarEdition> getEditions() {
        return editions;
    }

    public List<CarParamEntity> getParamDatas() {
        // The engine type is computed before the pruning below, so editions that are about to be
        // removed still count toward the classification.
        int engineType = getEngineType();
        List<CarParamEntity> groups = new ArrayList<>();
        //移除没有配置参数的车款
        for (int i = editions.size() - 1; i >= 0; i--) {
            if (editions.get(i).getCarConfigurationGroups() == null
                    || editions.get(i).getCarConfigurationGroups().isEmpty()
                    ) {
                editions.remove(i);
            }
        }
        // Edition 0 is the template, so at least one edition must have configuration groups, or
        // get(0) throws. Every edition must also have the same groups and parameters at the same
        // indices, because values are read by position.
        for (int i = 0; i < editions.get(0).getCarConfigurationGroups().size(); i++) {
            List<CarParamItemEntity> detailDatas = new ArrayList<>();
            for (int j = 0; j < editions.get(0).getCarConfigurationGroups().get(i).getParams().size(); j++) {
                List<String> valuesEntity = new ArrayList<>();
                int type = editions.get(0).getCarConfigurationGroups().get(i).getParams().get(j).getType();
                // Leaves electric-only parameters out of fuel-only comparisons, and fuel-only
                // parameters out of electric-only ones. When the type is TYPE_DEFAULT, every
                // parameter is shown.
                if (engineType == TYPE_FUEL && type == TYPE_ELECTRIC) {
                    continue;
                }
                if (engineType == TYPE_ELECTRIC && type == TYPE_FUEL) {
                    continue;
                }
                for (int l = 0; l < editions.size(); l++) {
                    // The color check looks at each edition's own parameter name. Color values go
                    // through getColor, and all other values are copied unchanged, giving one
                    // value per edition in edition order.
                    if (editions.get(l).getCarConfigurationGroups().get(i).getParams().get(j)
                            .getName().contains("颜色")) {
                        valuesEntity.add(getColor(editions.get(l).getCarConfigurationGroups()
                                .get(i).getParams().get(j).getValue()));
                    } else {
                        valuesEntity.add(editions.get(l).getCarConfigurationGroups().get(i)
                                .getParams().get(j).getValue());
                    }
                }
                if (!valuesEntity.isEmpty()) {
                    detailDatas.add(new CarParamItemEntity.Builder()
                            .mainName(editions.get(0)
                                    .getCarConfigurationGroups().get(i).getGroupName())
                            .name(editions.get(0).getCarConfigurationGroups().get(i)
                                    .getParams().get(j).getName())
                            .values(valuesEntity).build());
                }
            }
            // A group is omitted when all of its parameters were skipped by the engine-type
            // filter.
            if (!detailDatas.isEmpty()) {
                groups.add(new CarParamEntity.Builder().name(editions.get(0)
                        .getCarConfigurationGroups().get(i).getGroupName())
                        .carParamItemEntities(detailDatas).build());
            }
        }
        return groups;
    }

    /**
     * Produces one title per edition, framed by a blank leading entry and, when needFooter is
     * true, a blank trailing one. For example, two editions with needFooter true give four
     * entries.
     */
    public List<CarEditionTitleData> getTitles(boolean needFooter) {
        List<CarEditionTitleData> titleDatas = new ArrayList<>();
        titleDatas.add(new CarEditionTitleData.Builder().title("").build());
        for (CarEdition carEdition : editions) {
            // Each title is the series title and the edition title joined by a single space, and
            // it carries the edition's crdId.
            titleDatas.add(new CarEditionTitleData.Builder()
                    .title(new StringBuilder(carEdition.getSeriesTitle())
                            .append(" ").append(carEdition.getTitle()).toString())
                    .crdId(carEdition.getCrdId())
                    .build());
        }
        if (needFooter) {
            titleDatas.add(new CarEditionTitleData.Builder().title("").build());
        }
        return titleDatas;
    }

    public void setEditions(List<CarEdition> editions) {
        this.editions = editions;
    }
}
