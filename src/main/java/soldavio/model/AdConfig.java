/*
 * Holds one ad configuration: its type, app id and key, and its placements.
 */
package soldavio.model;

import java.util.List;

import soldavio.base.BaseModel;

public class AdConfig extends BaseModel {

    public String type;
    public String appId;
    public String appKey;
    public List<AdPlacement> advPlacementModelList;
}
