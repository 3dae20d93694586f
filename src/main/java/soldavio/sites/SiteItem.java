/*
 * Model pairing a site string with its content string, extending BaseModel.
 */
package soldavio.sites;

import soldavio.base.BaseModel;

public class SiteItem extends BaseModel {
    public String content;
    public String site;
}
