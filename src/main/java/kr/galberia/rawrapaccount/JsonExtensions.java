/*
 * Converts an org.json JSONArray into either a String array or a float array of differences
 * between neighbouring numbers. The interface's default methods forward to static helpers in
 * JsonExtensionsKt, passing the implementing object, which the helpers only null-check. In both
 * helpers only whether first is empty matters: an empty first drops element 0 from the output, and
 * any other text keeps it. The text of first is never stored. A JSONException from a bad index or
 * value type is rethrown unchanged without being declared.
 */
package kr.galberia.rawrapaccount;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

/**
 * JSONArray를 파싱하는 유틸 함수 모음
 */
public interface JsonExtensions {
    default String[] toStringArray(JSONArray json, String first) {
        return JsonExtensionsKt.toStringArray(this, json, first);
    }

    default float[] toDeltaFloatArray(JSONArray json, String first) {
        return JsonExtensionsKt.toDeltaFloatArray(this, json, first);
    }

    final class JsonExtensionsKt {

        // ----------------------------------------------------------
        // JSONArray → String[] 변환
        // first가 빈 문자열이면 index 1부터, 아니면 index 0부터 읽음
        // ----------------------------------------------------------
        public static String[] toStringArray(JsonExtensions $this$toStringArray, JSONArray json, String first) {
            try {
                Intrinsics.checkNotNullParameter($this$toStringArray, "this");
                Intrinsics.checkNotNullParameter(json, "json");
                Intrinsics.checkNotNullParameter(first, "first");
                int length = json.length();
                // With first empty, the result is one shorter than the input, so an empty
                // JSONArray gives a size of -1 and throws NegativeArraySizeException.
                String[] array = first.length() == 0 ? new String[length - 1] : new String[length];
                if (first.length() == 0) {
                    for (int i = 0; i < length - 1; i++) {
                        array[i] = "";
                    }
                    // 실제 데이터는 index 1부터 → 배열 index 0부터 저장
                    for (int i = 1; i < length; i++) {
                        String string = json.getString(i);
                        Intrinsics.checkNotNullExpressionValue(string, "json.getString(i)");
                        array[i - 1] = string;
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        array[i] = "";
                    }
                    // 첫 번째 항목도 포함
                    String string2 = json.getString(0);
                    Intrinsics.checkNotNullExpressionValue(string2, "json.getString(0)");
                    array[0] = string2;
                    // Example: ["a","b","c"] gives ["a","b","c"] on this branch, and ["b","c"]
                    // when first is empty.
                    for (int i = 1; i < length; i++) {
                        String string3 = json.getString(i);
                        Intrinsics.checkNotNullExpressionValue(string3, "json.getString(i)");
                        array[i] = string3;
                    }
                }
                return array;
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        // ----------------------------------------------------------
        // JSONArray → 인접 항목 간 차이로 이루어진 float 배열
        // first가 빈 문자열이면 차이만, 아니면 첫 항목 값을 맨 앞에 둠
        // 예: {0, 100, 300} → [100.0, 200.0]
        // ----------------------------------------------------------
        public static float[] toDeltaFloatArray(JsonExtensions $this$toDeltaFloatArray, JSONArray json, String first) {
            try {
                Intrinsics.checkNotNullParameter($this$toDeltaFloatArray, "this");
                Intrinsics.checkNotNullParameter(json, "json");
                Intrinsics.checkNotNullParameter(first, "first");
                int length = json.length();
                // Same length rule as toStringArray: an empty array with an empty first throws
                // NegativeArraySizeException, and with a non-empty first the read of element 0
                // fails.
                float[] array = first.length() == 0 ? new float[length - 1] : new float[length];
                if (first.length() == 0) {
                    for (int i = 1; i < length; i++) {
                        // Each element is narrowed to float before subtracting, so the difference
                        // is computed in float precision.
                        array[i - 1] = (((float) json.getDouble(i)) - ((float) json.getDouble(i - 1)));
                    }
                } else {
                    // 첫 번째 항목은 값 그대로 사용
                    array[0] = (float) json.getDouble(0);
                    // Example: {0, 100, 300} gives [0.0, 100.0, 200.0] here, because the first
                    // value is kept as is and is followed by the two differences.
                    for (int i = 1; i < length; i++) {
                        array[i] = (((float) json.getDouble(i)) - ((float) json.getDouble(i - 1)));
                    }
                }
                return array;
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        // 검사 예외(JSONException)를 선언 없이 그대로 다시 던짐
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast is unchecked and erased, so the original Throwable is thrown unchanged. The
            // caller's own throw statement never runs; it only tells the compiler that the path
            // ends.
            throw (T) thrown;
        }
    }
}
