/*
 * Holds one ad placement as part, code and config strings.
 */
package soldavio.model;

import soldavio.base.BaseModel;

public class AdPlacement extends BaseModel {

    public String part;
    public String code;
    public String config;
}
