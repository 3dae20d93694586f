package soldavio.ad.forward;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import soldavio.model.AdPlacement;

/**
 * Gson 反序列化 ArrayList<AdPlacement> 所用的类型标记
 */
public class AdPlacementListTypeToken extends TypeToken<ArrayList<AdPlacement>> {
}
