/*
 * Tests the country and region tables in AutoDiYuQiShi: lookups by code and index, random picks,
 * the printed listings, the chat message built from a template, the IP lookup and the continent
 * groups. A LibsProxySupport server is started once for the class and stopped after it. The test
 * that rewrites the server's ranges file puts the file back in a finally block, so the other tests
 * see the original ranges. Printed output is captured by redirecting System.out.
 */
package myau.pig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import myau.GameTestSupport;
import myau.pig.AutoDiYuQiShi.RegionInfo;
import net.minecraft.client.Minecraft;

class AutoDiYuQiShiTest {
    private static LibsProxySupport server;

    @BeforeAll
    static void startServer() throws Exception {
        GameTestSupport.start();
        // GameTestSupport is started first, so the game is ready before the HTTP proxy settings
        // are pointed at the server.
        server = LibsProxySupport.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    void looksUpCountriesAndRegions() {
        // 125 country codes; the printsTheListings test expects the same number of country lines.
        assertEquals(125, AutoDiYuQiShi.getAllCountries().length);
        assertEquals("日本", AutoDiYuQiShi.getCountryName("JP"));
        assertEquals(47, AutoDiYuQiShi.getRegions("JP").size());
        assertEquals("北京", AutoDiYuQiShi.getRegionByIndex("CN", 0).getName());
        assertEquals("东京都", AutoDiYuQiShi.getRegionByCode("JP", "13").getName());
        // Region codes match without regard to case ("bj" and "Ny" are found), while country codes
        // must match exactly, as unknownLookupsGiveNullOrEmpty checks with "jp".
        assertEquals("北京", AutoDiYuQiShi.getRegionByCode("CN", "bj").getName());
        assertEquals("纽约州", AutoDiYuQiShi.getRegionByCode("US", "Ny").getName());
        // Countries without their own list get the five generic regions.
        assertEquals("005", AutoDiYuQiShi.getRegionByIndex("GW", 4).getCode());
        assertEquals("首都地区", AutoDiYuQiShi.getRegionByCode("GW", "001").getName());
    }

    @Test
    void picksRandomCountriesAndRegions() {
        List<String> countries = Arrays.asList(AutoDiYuQiShi.COUNTRIES);
        // 200 rounds give the random choices many chances to return a country or region that the
        // tables do not hold.
        for (int i = 0; i < 200; i++) {
            String code = AutoDiYuQiShi.getRandomCountry();
            assertTrue(countries.contains(code), code);
            assertTrue(AutoDiYuQiShi.getRegions(code).contains(AutoDiYuQiShi.getRandomRegion(code)), code);

            // The pick has five fields in order: country code, country name, region code, region
            // name and region description, each checked against the lookup methods.
            String[] pick = AutoDiYuQiShi.getRandomCountryRegion();
            assertEquals(5, pick.length);
            assertEquals(AutoDiYuQiShi.getCountryName(pick[0]), pick[1]);
            RegionInfo region = AutoDiYuQiShi.getRegionByCode(pick[0], pick[2]);
            assertNotNull(region, pick[0] + "/" + pick[2]);
            assertEquals(region.getName(), pick[3]);
            assertEquals(region.getDescription(), pick[4]);
        }
    }

    @Test
    void printsTheListings() throws Exception {
        String regions = captureOut(() -> AutoDiYuQiShi.printAllRegions("JP"));
        // Regions are numbered from 1 and printed as "index. code - name: description", followed
        // by a total line.
        assertTrue(regions.startsWith("=== 日本 (JP) 的所有地区 ===\n1. 13 - 东京都: 日本首都，政治经济中心\n"), regions);
        assertTrue(regions.contains("\n47. 47 - 冲绳县: 日本最南端地区\n共 47 个地区\n"), regions);

        String countries = captureOut(AutoDiYuQiShi::printAllCountries);
        String[] lines = countries.split("\n");
        // 126 lines: one header line plus one line for each of the 125 countries.
        assertEquals(126, lines.length);
        assertEquals("=== 所有国家代码 ===", lines[0]);
        // Index numbers are right-aligned to three characters, so 3 is printed with two leading
        // spaces and 125 with none.
        assertEquals("  3. JP - 日本", lines[3]);
        assertEquals("125. GW - 几内亚比绍", lines[125]);

        String all = captureOut(AutoDiYuQiShi::printAllCountriesAndRegions);
        assertTrue(all.contains("\n日本 (JP) - 47 个地区:\n  [13] 东京都: 日本首都，政治经济中心\n"), all);
        assertTrue(all.contains("\n几内亚比绍 (GW) - 5 个地区:\n  [001] 首都地区: 国家首都所在地区\n"), all);
        // Each region line in the full listing starts with a newline, two spaces and "[", so
        // splitting on that marker gives one piece more than there are regions. The -1 limit keeps
        // a trailing empty piece.
        int listed = all.split("\n  \\[", -1).length - 1;
        assertEquals(AutoDiYuQiShi.getTotalRegionCount(), listed);
    }

    @Test
    void sendsTheFilledTemplateThroughThePlayer() {
        Minecraft mc = Minecraft.func_71410_x();
        mc.loadWorld();
        // The count is taken before sending, so the test checks for exactly one new message even
        // if earlier tests sent others.
        int before = mc.getSentMessages().size();
        AutoDiYuQiShi.sendRandomCountryRegionMessage(
            "{country_code}|{country_name}|{region_code}|{region_name}|{region_desc}|{country_code}|{city}");
        List<String> sent = mc.getSentMessages();
        assertEquals(before + 1, sent.size());
        // The -1 limit keeps empty fields, so a placeholder that was replaced with nothing still
        // counts as a field.
        String[] parts = sent.get(sent.size() - 1).split("\\|", -1);
        assertEquals(7, parts.length);
        assertEquals(AutoDiYuQiShi.getCountryName(parts[0]), parts[1]);
        RegionInfo region = AutoDiYuQiShi.getRegionByCode(parts[0], parts[2]);
        assertNotNull(region);
        assertEquals(region.getName(), parts[3]);
        assertEquals(region.getDescription(), parts[4]);
        assertEquals(parts[0], parts[5], "every occurrence is replaced");
        assertEquals("{city}", parts[6], "unknown placeholders are sent unchanged");
    }

    @Test
    void asksTheIpLookupForTheCountry() throws Exception {
        assertEquals("JP", AutoDiYuQiShi.getIPByCountry("JP"));
        // An address the lookup does not know gets ip-api's fail answer.
        Files.write(server.ranges.toPath(), "10.0.0.0/8 US United States\n".getBytes(StandardCharsets.UTF_8));
        try {
            assertNull(AutoDiYuQiShi.getIPByCountry("JP"));
        } finally {
            // The original ranges are written back even if the assertion fails, because the server
            // keeps using this file for the rest of the run.
            Files.write(server.ranges.toPath(), LibsProxySupport.RANGES.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    void everyCountryIsInItsOwnContinent() {
        List<String> grouped = new ArrayList<>();
        for (String name : new String[] {"asia", "europe", "americas", "africa", "oceania"}) {
            List<String> group = AutoDiYuQiShi.getCountriesByContinent(name);
            assertTrue(group.contains(AutoDiYuQiShi.getRandomCountryByContinent(name)), name);
            grouped.addAll(group);
        }
        // The set comparison shows that the five groups together cover the country list. The size
        // check below shows that no code appears twice.
        assertEquals(new HashSet<>(Arrays.asList(AutoDiYuQiShi.COUNTRIES)), new HashSet<>(grouped));
        assertEquals(AutoDiYuQiShi.COUNTRIES.length, grouped.size(), "no code in two continents");
        assertTrue(AutoDiYuQiShi.getCountriesByContinent("asia").containsAll(Arrays.asList("CN", "JP", "IN", "SA")));
        assertTrue(AutoDiYuQiShi.getCountriesByContinent("europe").containsAll(Arrays.asList("GB", "DE", "RU")));
        assertTrue(AutoDiYuQiShi.getCountriesByContinent("americas").containsAll(Arrays.asList("US", "BR", "MX")));
        assertTrue(AutoDiYuQiShi.getCountriesByContinent("africa").containsAll(Arrays.asList("EG", "ZA", "GW")));
        assertEquals(Arrays.asList("AU", "NZ"), AutoDiYuQiShi.getCountriesByContinent("oceania"));
        // Continent names are matched without regard to case.
        assertEquals(AutoDiYuQiShi.getCountriesByContinent("asia"), AutoDiYuQiShi.getCountriesByContinent("ASIA"));
        assertTrue(AutoDiYuQiShi.getCountriesByContinent("antarctica").isEmpty());
        assertNull(AutoDiYuQiShi.getRandomCountryByContinent("antarctica"));
    }

    @Test
    void unknownLookupsGiveNullOrEmpty() throws Exception {
        int jp = AutoDiYuQiShi.getRegions("JP").size();
        assertNull(AutoDiYuQiShi.getRegionByIndex("JP", -1));
        assertNull(AutoDiYuQiShi.getRegionByIndex("JP", jp));
        assertNull(AutoDiYuQiShi.getRegionByIndex("XX", 0));
        assertNull(AutoDiYuQiShi.getRegionByCode("JP", "99"));
        // A null region code gives null rather than an exception.
        assertNull(AutoDiYuQiShi.getRegionByCode("JP", null));
        assertNull(AutoDiYuQiShi.getRegionByCode("XX", "001"));
        assertNull(AutoDiYuQiShi.getRegionByCode("jp", "13"), "country codes are exact");
        assertNull(AutoDiYuQiShi.getRandomRegion("XX"));
        assertEquals("XX", AutoDiYuQiShi.getCountryName("XX"));

        // An unknown country gives an empty list that can be changed. The next line checks that
        // adding to it does not change what later calls return.
        List<RegionInfo> unknown = AutoDiYuQiShi.getRegions("XX");
        assertTrue(unknown.isEmpty());
        unknown.add(new RegionInfo("A", "a", "a"));
        assertTrue(AutoDiYuQiShi.getRegions("XX").isEmpty(), "each unknown code gets a fresh list");
        // A null code also gives a new list on each call.
        assertNotSame(AutoDiYuQiShi.getRegions(null), AutoDiYuQiShi.getRegions(null));

        // Changing the returned array must not change the class's own table, which still starts
        // with "CN".
        String[] copy = AutoDiYuQiShi.getAllCountries();
        copy[0] = "XX";
        assertEquals("CN", AutoDiYuQiShi.getAllCountries()[0], "the country list is handed out as a copy");

        assertEquals("未找到国家 XX 的地区信息\n", captureOut(() -> AutoDiYuQiShi.printAllRegions("XX")));
    }

    /**
     * Swaps System.out for a UTF-8 buffer while the action runs, and restores it even if the
     * action throws. Platform line separators are turned into "\n" so the expected strings also
     * hold where the separator is "\r\n".
     */
    private static String captureOut(Runnable action) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
    }
}
