/*
 * Static helpers for strings, numbers and maps: prefix and suffix tests and edits, joins,
 * occurrence counts, URL coding, defaults for null or empty values, and min/max. Many string
 * methods turn a null input into "" through x, so those return a non-null result. Prefix and
 * suffix tests share the character compare F, which M applies at the start and c at the end. The
 * adders B, R, T and z use those tests so a prefix or suffix is never doubled. C stores a computed
 * value only when the key maps to null, and W builds its merge on C.
 */
package com.vladsch.flexmark.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class t_2 {

    /**
     * Case-sensitive form of B: A("bc", "ab") gives "abbc", while A("abc", "ab") stays "abc".
     */
    public static String A(String str, String prefix) {
        return B(str, prefix, false);
    }

    /**
     * Prepends prefix unless str already starts with it, checked through M. Null comes back as "",
     * an empty str stays empty rather than becoming the bare prefix, and an empty prefix leaves
     * str unchanged.
     */
    public static String B(String str, String prefix, boolean ignoreCase) {
        if (str == null || str.isEmpty() || prefix.isEmpty() || M(str, prefix, ignoreCase)) {
            return x(str);
        }
        return prefix + str;
    }

    // returns the mapped value, computing and storing it when the key has no value yet
    public static<K,V> V C(Map<K,V> map, K key, s_2<V> supplier) {
        // A key mapped to null counts as absent, so the supplier runs and its result replaces the
        // null. On a hit the supplier is not called at all.
        V found = map.get(key);
        if (found == null) {
            found = supplier.run();
            map.put(key, found);
        }
        return found;
    }

    /**
     * Clamps value into [min, max], assuming min <= max: D(15, 0, 10) gives 10 and D(-3, 0, 10)
     * gives 0.
     */
    public static int D(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * A non-capturing group lets the pattern be quantified or alternated as one unit without
     * shifting group numbers. Null becomes the empty group "(?:)".
     */
    public static String E(String regex) {
        return "(?:" + x(regex) + ")";
    }

    /**
     * Compares length characters of thisSeq from thisStart with other from start. Callers must
     * keep both ranges in bounds, since charAt throws otherwise. The case-insensitive path
     * lowercases each char on its own, with no locale or multi-char mapping, and a length of zero
     * returns true.
     */
    public static boolean F(CharSequence thisSeq, int thisStart, String other, int start, int length, boolean ignoreCase) {
        if (ignoreCase) {
            for (int i = 0; i < length; i++) {
                if (Character.toLowerCase(thisSeq.charAt(i + thisStart)) != Character.toLowerCase(other.charAt(i + start))) {
                    return false;
                }
            }
        } else {
            for (int i = 0; i < length; i++) {
                if (thisSeq.charAt(i + thisStart) != other.charAt(i + start)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Removes at most one trailing char, so G("a//", '/') gives "a/". Null gives "".
     */
    public static String G(String str, char remove) {
        if (str != null) {
            if (str.endsWith(String.valueOf(remove))) {
                str = str.substring(0, str.length() - 1);
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * String form of G: H("file.md", ".md") gives "file".
     */
    public static String H(String str, String remove) {
        if (str != null) {
            if (str.endsWith(String.valueOf(remove))) {
                str = str.substring(0, str.length() - remove.length());
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Drops a single leading char: I("//a", '/') gives "/a".
     */
    public static String I(String str, char remove) {
        if (str != null) {
            if (str.startsWith(String.valueOf(remove))) {
                str = str.substring(1);
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Drops one leading copy of remove: J("--x", "-") gives "-x".
     */
    public static String J(String str, String remove) {
        if (str != null) {
            if (str.startsWith(String.valueOf(remove))) {
                str = str.substring(remove.length());
            }
        } else {
            str = "";
        }
        return str;
    }

    // joins the parts; when ignoring empty parts, no delimiter is added where one is already present
    public static String K(Collection<String> c, String delim, boolean ignoreEmpty) {
        StringBuilder bf = new StringBuilder(c.size() * (delim.length() + 10));

        String delimiter = "";
        for (String p : c) {
            // With ignoreEmpty false every part is kept and null is written as "" through x, so
            // ["a", null, "b"] joined with "," gives "a,,b".
            if (p != null && !p.isEmpty() || !ignoreEmpty) {
                // When ignoring empties, the delimiter is skipped if the part starts with it or
                // the text built so far ends with it. For example, ["a", "/b", ""] with "/" gives
                // "a/b".
                if (!ignoreEmpty || (!p.startsWith(delim) && !e(bf.toString(), delim))) {
                    bf.append(delimiter);
                }

                bf.append(x(p));

                // Set only after a part is written, so the first kept part has no delimiter before
                // it.
                delimiter = delim;
            }
        }
        return bf.toString();
    }

    /**
     * Joins the array with delim between elements, and StringBuilder writes a null element as
     * "null".
     */
    public static String L(String[] delimiters, String delim) {
        StringBuilder builder = new StringBuilder(delimiters.length * (delim.length() + 10));
        String delimiter = "";

        for (String d : delimiters) {
            builder.append(delimiter);
            builder.append(d);
            delimiter = delim;
        }
        return builder.toString();
    }

    /**
     * Prefix test through F at offset 0. An empty other always matches.
     */
    public static boolean M(CharSequence what, String other, boolean ignoreCase) {
        return what.length() >= other.length() && F(what, 0, other, 0, other.length(), ignoreCase);
    }

    /**
     * True when what starts with any of the given prefixes. A null what, or no prefixes, gives
     * false. The case-insensitive path compares the leading substring with equalsIgnoreCase.
     */
    public static boolean N(String what, boolean ignoreCase, String... any) {
        if (what == null) return false;

        if (ignoreCase) {
            for (String prefix : any) {
                if (what.length() >= prefix.length() && what.substring(0, prefix.length()).equalsIgnoreCase(prefix)) return true;
            }
        } else {
            for (String prefix : any) {
                if (what.startsWith(prefix)) return true;
            }
        }
        return false;
    }

    public static boolean O(String what, String... any) {
        return N(what, false, any);
    }

    /**
     * Returns a new list sorted by each element's string key, and the source collection keeps its
     * order.
     */
    public static <T> List<? extends T> P(Collection<? extends T> source, final d_2<String, T> keyFunction) {
        ArrayList<? extends T> sortedList = new ArrayList<T>(source);
        Collections.sort(sortedList, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                // String.compareTo makes the order case-sensitive by UTF-16 code unit. The key
                // function runs on every comparison, not once per element. Collections.sort keeps
                // equal keys in their original order.
                return keyFunction.a(o1).compareTo(keyFunction.a(o2));
            }
        });
        return sortedList;
    }

    public static String Q(String str, char postfix) {
        return R(str, postfix, false);
    }

    /**
     * Appends the char unless str already ends with it: R("dir", '/') gives "dir/", and "dir/"
     * stays. Null gives "".
     */
    public static String R(String str, char postfix, boolean ignoreCase) {
        if (str == null || str.isEmpty() || c(str, String.valueOf(postfix), ignoreCase)) {
            return x(str);
        }
        return str + postfix;
    }

    public static String S(String str, String postfix) {
        return T(str, postfix, false);
    }

    /**
     * String form of R. An empty postfix returns str unchanged.
     */
    public static String T(String str, String postfix, boolean ignoreCase) {
        if (str == null || str.isEmpty() || postfix.isEmpty() || c(str, postfix, ignoreCase)) {
            return x(str);
        }
        return str + postfix;
    }

    /**
     * Decodes percent escapes, and '+' as a space, in charset c, or in UTF-8 when c is null. An
     * unknown charset or a malformed escape such as "%zz" returns the input as is.
     */
    public static String U(String s, String c) {
        try {
            return URLDecoder.decode(s, c == null ? "UTF-8" : c);
        } catch (UnsupportedEncodingException e) {
            return x(s);
        } catch (IllegalArgumentException e) {
            return x(s);
        }
    }

    /**
     * Form-encodes in charset c, or in UTF-8 when c is null, so a space becomes '+'. An unknown
     * charset returns s unchanged.
     */
    public static String V(String s, String c) {
        try {
            return URLEncoder.encode(s, c == null ? "UTF-8" : c);
        } catch (UnsupportedEncodingException e) {
            return x(s);
        }
    }

    /**
     * The result is a new HashMap, so neither input changes: {a=1} merged with {a=2, b=3} gives
     * {a=1, b=3}. A key that map holds with a null value takes newMap's value, because C treats
     * null as absent.
     */
    public static <K, V> Map<K, V> W(Map<K, V> map, Map<K, V> newMap) {
        HashMap<K, V> result = new HashMap<K, V>();
        result.putAll(map);

        // existing values are kept, entries of the new map are added only where no value is present
        for (final Map.Entry<K, V> entry : newMap.entrySet()) {
            C(result, entry.getKey(), new s_2<V>() {
                @Override
                public V run() {
                    return entry.getValue();
                }
            });
        }
        return result;
    }

    /**
     * Wraps value in the same char on both sides: X("x", '*') gives "*x*".
     */
    public static String X(String value, char c) {
        return Y(value, c, c);
    }

    /**
     * A null or empty value gives "" rather than a bare pair of delimiters.
     */
    public static String Y(String value, char open, char close) {
        return value != null && !value.isEmpty() ? open + value + close : "";
    }

    public static String Z(String value, String close) {
        return a0(value, close, close);
    }

    // counts occurrences starting at positions from startIndex up to endIndex
    public static int a(String value, char c, int startIndex, int endIndex) {
        int count = 0;

        if (value == null) return 0;

        // endIndex is inclusive and capped at the length, so a match at endIndex counts. For
        // a("a,b,c", ',', 0, 10) the cap is 5, matches are found at 1 and 3, and the count is 2. A
        // negative startIndex counts nothing.
        endIndex = Math.min(value.length(), endIndex);

        while (startIndex >= 0 && startIndex <= endIndex) {
            int index = value.indexOf(c, startIndex);
            if (index < 0 || index > endIndex) break;
            count++;
            startIndex = index + 1;
        }

        return count;
    }

    public static String a0(String value, String open, String close) {
        return value != null && !value.isEmpty() ? open + value + close : "";
    }

    /**
     * Searching resumes one past each match start, so overlapping matches count: b("aaa", "aa", 0,
     * 3) finds matches at 0 and 1 and gives 2.
     */
    public static int b(String value, String c, int startIndex, int endIndex) {
        int count = 0;

        if (value == null) return 0;

        endIndex = Math.min(value.length(), endIndex);

        while (startIndex >= 0 && startIndex <= endIndex) {
            int index = value.indexOf(c, startIndex);
            if (index < 0 || index > endIndex) break;
            count++;
            startIndex = index + 1;
        }

        return count;
    }

    public static boolean c(CharSequence what, String other, boolean ignoreCase) {
        // Checking the lengths first keeps the start offset passed to F from going negative.
        return what.length() >= other.length() && F(what, what.length() - other.length(), other, 0, other.length(), ignoreCase);
    }

    /**
     * Suffix form of N: true when what ends with any given postfix, and false for a null what.
     */
    public static boolean d(String what, boolean ignoreCase, String... any) {
        if (what == null) return false;

        if (ignoreCase) {
            for (String postfix : any) {
                if (what.length() >= postfix.length() && what.substring(what.length()-postfix.length()).equalsIgnoreCase(postfix)) return true;
            }
        } else {
            for (String postfix : any) {
                if (what.endsWith(postfix)) return true;
            }
        }
        return false;
    }

    public static boolean e(String what, String... any) {
        return d(what, false, any);
    }

    /**
     * The supplier runs only for a null or empty value, so the default is computed lazily.
     */
    public static String f(String value, s_2<String> supplier) {
        return value == null || value.isEmpty() ? supplier.run() : value;
    }

    /**
     * Picks which supplier runs by whether value is null or empty. Value itself is never passed to
     * a supplier or returned.
     */
    public static String g(String value, s_2<String> supplier, s_2<String> withValue) {
        return value == null || value.isEmpty() ? supplier.run() : withValue.run();
    }

    public static String h(String value, String valueIfEmpty) {
        return value == null || value.isEmpty() ? valueIfEmpty : value;
    }

    /**
     * Returns one of two fixed strings by emptiness and never value itself. j gives the same
     * result.
     */
    public static String i(String value, String valueIfEmpty, String valueIfNotEmpty) {
        return value == null || value.isEmpty() ? valueIfEmpty : valueIfNotEmpty;
    }

    public static String j(String value, String valueIfEmpty, String valueIfNotEmpty) {
        return value == null || value.isEmpty() ? valueIfEmpty : valueIfNotEmpty;
    }

    /**
     * A null value, or one the predicate accepts, is replaced by valueIfMatch. o inverts the
     * predicate.
     */
    public static String k(String value, d_2<Boolean, String> ifMatch, String valueIfMatch) {
        return value == null || ifMatch.a(value) ? valueIfMatch : value;
    }

    /**
     * A null value or a true flag yields valueIf. p does the same with the flag inverted.
     */
    public static String l(String value, boolean ifFlag, String valueIf) {
        return value == null || ifFlag ? valueIf : value;
    }

    public static String m(String value, String valueIfBlank) {
        return value == null || q(value) ? valueIfBlank : value;
    }

    public static String n(String value, String valueIfNullOrEmpty) {
        return value == null || value.isEmpty() ? valueIfNullOrEmpty : value;
    }

    public static String o(String value, d_2<Boolean, String> ifMatch, String valueIfMatch) {
        return value == null || !ifMatch.a(value) ? valueIfMatch : value;
    }

    public static String p(String value, boolean ifFlag, String valueIf) {
        return value == null || !ifFlag ? valueIf : value;
    }

    /**
     * trim strips every char up to U+0020, so strings of only tabs or newlines also count as
     * blank.
     */
    public static boolean q(String value) {
        return value == null || value.trim().isEmpty();
    }
    
    /**
     * Case-sensitive exact match against each candidate. A null value always gives false, even
     * when values contains null.
     */
    public static boolean r(String value, String... values) {
        if (value != null) {
            for (String v : values) {
                if (value.equals(v)) return true;
            }
        }
        return false;
    }

    /**
     * Only spaces and tabs pass, so "" gives true and a newline gives false. sp must not be null.
     */
    public static boolean s(String sp) {
        for (int i = 0, iMax = sp.length(); i < iMax; i++) {
            char c = sp.charAt(i);
            if (c != ' ' && c != '\t') return false;
        }
        return true;
    }

    public static int t(int v1, int... vv) {
        int max = v1;
        for (int v : vv) {
            if (max < v) max = v;
        }
        return max;
    }

    /**
     * Minimum, delegating to v. With no extra values the result is v1.
     */
    public static int u(int v1, int... vv) {
        return v(v1, vv);
    }

    public static int v(int v1, int... vv) {
        int min = v1;
        for (int v : vv) {
            if (min > v) min = v;
        }
        return min;
    }

    /**
     * Maximum, delegating to t.
     */
    public static int w(int v1, int... vv) {
        return t(v1, vv);
    }

    public static String x(String s) {
        return s == null ? "" : s;
    }

    public static String y(String str, char prefix) {
        return z(str, prefix, false);
    }

    /**
     * Prepends the char unless str already starts with it: z("b", '/', false) gives "/b".
     */
    public static String z(String str, char prefix, boolean ignoreCase) {
        if (str == null || str.isEmpty() || M(str, String.valueOf(prefix), ignoreCase)) {
            return x(str);
        }
        return prefix + str;
    }
}
