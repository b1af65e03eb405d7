package app.json.stream;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.sdk.util.log.DebugLog;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.Intrinsics;

/**
 * JsonParser parses a JSON object in a streaming way with {@link JsonReader}, building nested maps and lists token by
 * token.
 */
public final class JsonParser {
    // via streaming way to parse json string, by which json will be put in format of map.

    public static final Map<String, Object> parse(InputStream inputStream) {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");

        JsonParser jsonParser = new JsonParser();
        long startTime = System.currentTimeMillis();
        try {
            Map<String, Object> map = jsonParser.parseTokens(
                    new JsonReader(new InputStreamReader(inputStream, "UTF-8")));

            if (map == null) {
                return new LinkedHashMap();
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("JsonParser", "exception = " + e);
            return new LinkedHashMap();
        } finally {
            DebugLog.debug("JsonParser", "parserJson, time = " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    public final Map<String, Object> parseTokens(JsonReader jsonReader) throws IOException {
        // pending member names; the top-level value is stored under "root"
        Stack<String> nameStack = new Stack<>();
        nameStack.push("root");

        // open containers; the bottom one is the map that receives the top-level value
        Stack<Object> objectStack = new Stack<>();
        Map<String, Object> objMap = new LinkedHashMap<>();
        objectStack.push(objMap);

        List<Object> arrayList = null;

        while (true) {
            JsonToken jsonToken = jsonReader.peek();
            if (jsonToken == null) {
                throw new RuntimeException("Invalid jsonToken = " + jsonToken);
            }

            switch (jsonToken) {
                case BEGIN_ARRAY:
                    // start a new array
                    jsonReader.beginArray();
                    arrayList = new ArrayList<>();
                    objectStack.push(arrayList);
                    objMap = null;
                    break;
                case BEGIN_OBJECT:
                    // start a new object
                    jsonReader.beginObject();
                    objMap = new LinkedHashMap<>();
                    objectStack.push(objMap);
                    arrayList = null;
                    break;
                case NULL:
                    // save null to current map or list
                    if (objMap != null) {
                        objMap.put(nameStack.pop(), null);
                    } else {
                        Intrinsics.checkNotNull(arrayList);
                        arrayList.add(null);
                    }
                    jsonReader.nextNull();
                    break;
                case NUMBER:
                    // save number (integer, long or double) to current map or list
                    String value = jsonReader.nextString();
                    Object obj = null;
                    try {
                        Intrinsics.checkNotNullExpressionValue(value, "value");
                        obj = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        try {
                            obj = Long.parseLong(value);
                        } catch (NumberFormatException e1) {
                            try {
                                Intrinsics.checkNotNullExpressionValue(value, "value");
                                obj = Double.parseDouble(value);
                            } catch (NumberFormatException e2) {
                                // value neither an int, a long nor a double
                            }
                        }
                    }
                    if (objMap != null) {
                        objMap.put(nameStack.pop(), obj);
                    } else {
                        Intrinsics.checkNotNull(arrayList);
                        arrayList.add(obj);
                    }
                    break;
                case END_ARRAY: {
                    // end an array and add it to parent object
                    Object pop = objectStack.pop();
                    Object peek = objectStack.peek();
                    if (peek instanceof Map) {
                        objMap = (Map<String, Object>) TypeIntrinsics.asMutableMap(peek);
                        arrayList = null;
                        Intrinsics.checkNotNull(objMap);
                        objMap.put(nameStack.pop(), pop);
                    } else {
                        arrayList = (List<Object>) TypeIntrinsics.asMutableList(peek);
                        objMap = null;
                        Intrinsics.checkNotNull(arrayList);
                        arrayList.add(pop);
                    }
                    jsonReader.endArray();
                    break;
                }
                case STRING:
                    // save string to current map or list
                    if (objMap != null) {
                        String nextString = jsonReader.nextString();
                        String nameStackPop = nameStack.pop();
                        objMap.put(nameStackPop, nextString);
                    } else {
                        Intrinsics.checkNotNull(arrayList);
                        arrayList.add(jsonReader.nextString());
                    }
                    break;
                case BOOLEAN:
                    // save boolean to current map or list
                    if (objMap != null) {
                        boolean nextBoolean = jsonReader.nextBoolean();
                        String nameStackPop2 = nameStack.pop();
                        objMap.put(nameStackPop2, nextBoolean);
                    } else {
                        Intrinsics.checkNotNull(arrayList);
                        arrayList.add(Boolean.valueOf(jsonReader.nextBoolean()));
                    }
                    break;
                case NAME:
                    // read the member name to be saved to map
                    nameStack.push(jsonReader.nextName());
                    break;
                case END_OBJECT: {
                    // end an object and add it to parent object
                    Object pop2 = objectStack.pop();
                    Object peek2 = objectStack.peek();
                    if (peek2 instanceof Map) {
                        objMap = (Map<String, Object>) TypeIntrinsics.asMutableMap(peek2);
                        arrayList = null;
                        Intrinsics.checkNotNull(objMap);
                        objMap.put(nameStack.pop(), pop2);
                    } else {
                        arrayList = (List<Object>) TypeIntrinsics.asMutableList(peek2);
                        objMap = null;
                        Intrinsics.checkNotNull(arrayList);
                        arrayList.add(pop2);
                    }
                    jsonReader.endObject();
                    break;
                }
                case END_DOCUMENT: {
                    // get the root map and return "root" value of this map.
                    Object obj2 = objectStack.get(0);
                    Intrinsics.checkNotNull(obj2);
                    return (Map<String, Object>) ((Map<?, ?>) obj2).get("root");
                }
                default:
                    throw new RuntimeException("Invalid jsonToken = " + jsonToken);
            }
        }
    }
}
