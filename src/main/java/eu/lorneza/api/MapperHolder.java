package eu.lorneza.api;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the one Jackson mapper the library shares. Its settings stay at Jackson's defaults.
 */
final class MapperHolder {
    private final static ObjectMapper MAPPER = new ObjectMapper();

    private MapperHolder() {
    }

    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
