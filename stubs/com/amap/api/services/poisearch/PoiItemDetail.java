// Stand-in for AMap's POI detail; this stand-in never runs a detail search, so none is produced.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
