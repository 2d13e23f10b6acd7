/*
 * Stand-in for the sports statistics server (api.sports.example) and the match servers
 * (sports-api.example, api.sports-data.example, game-api.sportsite.example /ws/game/{id}). Its
 * store (sports.json) holds one small league: teams, players with their season counters, and
 * seasons of rounds of matches with the scorer of each goal (a match without "goals" is not
 * played yet). Every table is worked out from it up to the round asked for:
 *   /ws/{league}/latest/{section}                       the latest season up to its last played round
 *   /ws/{league}/{season}/standings[/{round}]          standings
 *   /ws/{league}/{season}/calendars[/{phase}[/{round}]] the round's matches
 * where section is standings, calendars, or a player table of the store ("tables": scorers,
 * passes, goalkeeper, defense, expelled, amonested), each also "-by-team". The answer is
 * {data: {configuration, stats: {section: {season, seasonRound, round, full: {rows}}}}}.
 * The match pages' host (cess-api.media.example) also gives /ws/comment/{id}: the match's
 * minute-by-minute comments of the store, {data: [rows]}. modules(board) gives the content API
 * the statistics modules of a board ("boards"), a module naming a "match" getting its teams and
 * score from the store.
 */
package com.mitevia.stubs;

import static com.mitevia.stubs.StandInServers.list;
import static com.mitevia.stubs.StandInServers.keys;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SportsServer {

    private static JSONObject store;

    private SportsServer() {
    }

    public static synchronized void start() throws Exception {
        store = new JSONObject(StandInServers.read("sports.json"));
        StandInServers.handle("api.sports.example", "/ws/", SportsServer::serve);
        for (String host : new String[]{"sports-api.example", "api.sports-data.example", "game-api.sportsite.example", "cess-api.media.example"}) {
            StandInServers.handle(host, "/ws/game/", SportsServer::serve);
        }
        StandInServers.handle("cess-api.media.example", "/ws/comment/", SportsServer::comments);
    }

    private static void comments(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/ws/comment/".length());
        JSONArray comments = store.optJSONObject("comments") != null ? store.optJSONObject("comments").optJSONArray(id) : null;
        try {
            JSONArray rows = new JSONArray();
            for (JSONObject comment : list(comments)) {
                rows.put(new JSONObject().put("type", "lr_list_row").put("title", comment.getString("minute")).put("body", comment.getString("text")));
            }
            StandInServers.send(exchange, comments != null ? 200 : 404, comments != null ? new JSONObject().put("data", rows).toString() : "");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * The statistics modules of a content board; a module with a "match" shows that match of the
     * store. Empty before start() or for a board without any.
     */
    public static synchronized JSONArray modules(int board) throws JSONException {
        JSONArray modules = new JSONArray(store == null ? "[]" : store.getJSONObject("boards").optString(String.valueOf(board), "[]"));
        for (JSONObject module : list(modules)) {
            JSONObject match = null;
            for (JSONObject season : module.has("match") ? list(store.getJSONArray("seasons")) : new ArrayList<JSONObject>()) {
                for (JSONObject round : list(season.getJSONArray("rounds"))) {
                    for (JSONObject each : list(round.getJSONArray("matches"))) {
                        match = each.getString("id").equals(module.getString("match")) ? match(each, season, round) : match;
                    }
                }
            }
            if (match != null) {
                module.put("teamHome", match.getString("home_team_name")).put("teamHomeMedia", match.getString("home_team_logo"))
                        .put("teamAway", match.getString("away_team_name")).put("teamAwayMedia", match.getString("away_team_logo"))
                        .put("scoreHome", match.getString("home_team_score")).put("scoreAway", match.getString("away_team_score"))
                        .put("periodMatch", match.getString("match_status"));
            }
        }
        return modules;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = answer(exchange.getRequestURI().getPath().split("/"));
            StandInServers.send(exchange, data != null ? 200 : 404, data != null ? new JSONObject().put("data", data).toString() : "");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject answer(String[] parts) throws JSONException {
        JSONObject league = store.getJSONObject("league");
        JSONArray seasons = store.getJSONArray("seasons");
        if (parts.length == 4 && parts[2].equals("game")) {
            for (int s = 0; s < seasons.length(); s++) {
                for (JSONObject round : list(seasons.getJSONObject(s).getJSONArray("rounds"))) {
                    for (JSONObject match : list(round.getJSONArray("matches"))) {
                        if (match.getString("id").equals(parts[3])) {
                            return match(match, seasons.getJSONObject(s), round);
                        }
                    }
                }
            }
            return null;
        }
        if (parts.length < 5 || !parts[2].equals(league.getString("id"))) {
            return null;
        }
        boolean latest = parts[3].equals("latest");
        JSONObject season = latest ? seasons.getJSONObject(seasons.length() - 1) : find(seasons, parts[3]);
        String section = parts[4];
        String roundId = parts.length > (section.equals("calendars") ? 6 : 5) ? parts[parts.length - 1] : null;
        if (season == null) {
            return null;
        }
        JSONArray rounds = season.getJSONArray("rounds");
        int upTo = rounds.length() - 1;
        while (roundId == null && upTo > 0 && !rounds.getJSONObject(upTo).getJSONArray("matches").getJSONObject(0).has("goals")) {
            upTo--;
        }
        for (int r = 0; roundId != null && r < rounds.length(); r++) {
            upTo = rounds.getJSONObject(r).getString("id").equals(roundId) ? r : upTo;
        }
        JSONArray rows = rows(section, season, upTo);
        if (rows == null) {
            return null;
        }
        JSONObject round = rounds.getJSONObject(upTo);
        JSONObject phase = season.getJSONObject("phase");
        JSONArray seasonValues = new JSONArray();
        for (JSONObject each : list(seasons)) {
            seasonValues.put(new JSONObject().put("competition", league.getString("id")).put("season", each.getString("id"))
                    .put("label", each.getString("label")).put("name", league.getString("name")));
        }
        JSONArray roundValues = new JSONArray();
        for (JSONObject each : list(rounds)) {
            roundValues.put(new JSONObject().put("id", each.getString("id")).put("label", each.getString("label")));
        }
        JSONObject table = new JSONObject().put("season", new JSONObject().put("values", seasonValues))
                .put("seasonRound", new JSONObject().put("values", new JSONArray().put(phase)))
                .put("round", new JSONObject().put("label", round.getString("id")).put("values", roundValues))
                .put("full", new JSONObject().put("rows", rows));
        JSONObject configuration = new JSONObject().put("league-id", league.getString("id")).put("league-label", league.getString("name"))
                .put("season-id", season.getString("id")).put("season-label", season.getString("label"))
                .put("seasonRound-id", phase.getString("id")).put("seasonRound-name", phase.getString("name")).put("round-id", round.getString("id"));
        return new JSONObject().put("configuration", configuration).put("stats", new JSONObject().put(section, table));
    }

    /**
     * The rows of a section for the season's rounds 0..upTo; null for an unknown section.
     */
    private static JSONArray rows(String section, JSONObject season, int upTo) throws JSONException {
        JSONArray rounds = season.getJSONArray("rounds");
        JSONObject teams = store.getJSONObject("teams");
        if (section.equals("calendars")) {
            JSONArray rows = new JSONArray();
            for (JSONObject match : list(rounds.getJSONObject(upTo).getJSONArray("matches"))) {
                rows.put(match(match, season, rounds.getJSONObject(upTo)));
            }
            return rows;
        }
        // Per team and per player: what the played matches give, then the store's counters.
        Map<String, JSONObject> team = new LinkedHashMap<>();
        Map<String, JSONObject> player = new LinkedHashMap<>();
        for (String id : keys(teams)) {
            team.put(id, new JSONObject().put("jj", 0).put("jg", 0).put("je", 0).put("jp", 0).put("gf", 0).put("gc", 0).put("pts", 0));
        }
        JSONObject players = store.getJSONObject("players");
        for (String id : keys(players)) {
            player.put(id, new JSONObject(players.getJSONObject(id).getJSONObject("stats").toString()).put("total_goals", 0).put("total_goals_recieved", 0));
        }
        for (int r = 0; r <= upTo; r++) {
            for (JSONObject match : list(rounds.getJSONObject(r).getJSONArray("matches"))) {
                if (!match.has("goals")) {
                    continue;
                }
                int home = score(match, "home");
                int away = score(match, "away");
                result(team.get(match.getString("home")), home, away);
                result(team.get(match.getString("away")), away, home);
                for (String scorer : strings(match.getJSONArray("goals"))) {
                    add(player.get(scorer), "total_goals", 1);
                }
                for (String id : player.keySet()) {
                    String side = players.getJSONObject(id).getString("team");
                    if (player.get(id).has("saves") && (side.equals(match.getString("home")) || side.equals(match.getString("away")))) {
                        add(player.get(id), "total_goals_recieved", side.equals(match.getString("home")) ? away : home);
                    }
                }
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        Comparator<JSONObject> order;
        if (section.equals("standings")) {
            for (String id : team.keySet()) {
                JSONObject row = team.get(id);
                rows.add(row.put("dif", row.getInt("gf") - row.getInt("gc")).put("team", teamOf(id)));
            }
            order = Comparator.comparingInt((JSONObject row) -> -row.optInt("pts")).thenComparingInt(row -> -row.optInt("dif")).thenComparingInt(row -> -row.optInt("gf"));
        } else {
            boolean byTeam = section.endsWith("-by-team");
            JSONObject table = store.getJSONObject("tables").optJSONObject(section.replace("-by-team", ""));
            if (table == null) {
                return null;
            }
            String rank = table.getString("rank");
            Map<String, JSONObject> sums = new LinkedHashMap<>();
            for (String id : player.keySet()) {
                JSONObject counters = player.get(id);
                counters.put("missed_passes", counters.optInt("total_passes") - counters.optInt("successful_passes"))
                        .put("percentage", counters.optInt("total_shots") == 0 ? 0 : 100 * counters.getInt("total_goals") / counters.getInt("total_shots"))
                        .put("effectiveness", counters.optInt("total_shots_recieved") == 0 ? 0 : 100 * counters.optInt("saves") / counters.getInt("total_shots_recieved"))
                        .put("goal_every", counters.getInt("total_goals") == 0 ? 0 : 90 * (upTo + 1) / counters.getInt("total_goals"));
                String teamId = players.getJSONObject(id).getString("team");
                JSONObject row = byTeam ? sums.computeIfAbsent(teamId, key -> new JSONObject()) : new JSONObject();
                for (String column : strings(table.getJSONArray("columns"))) {
                    add(row, column, counters.optInt(column));
                }
                row.put("team", teamOf(teamId));
                if (!byTeam && counters.optInt(rank) > 0) {
                    rows.add(row.put("player", new JSONObject().put("id", id).put("name", players.getJSONObject(id).getString("name"))
                            .put("image", "https://cdn.sports.example/players/" + id + ".png")));
                }
            }
            for (JSONObject row : sums.values()) {
                if (row.optInt(rank) > 0) {
                    rows.add(row);
                }
            }
            order = Comparator.comparingInt(row -> -row.optInt(rank));
        }
        rows.sort(order);
        JSONArray sorted = new JSONArray();
        for (JSONObject row : rows) {
            sorted.put(row.put("posicion", String.valueOf(sorted.length() + 1)));
        }
        return sorted;
    }

    private static JSONObject match(JSONObject match, JSONObject season, JSONObject round) throws JSONException {
        boolean played = match.has("goals");
        JSONObject home = teamOf(match.getString("home"));
        JSONObject away = teamOf(match.getString("away"));
        return new JSONObject().put("id", match.getString("id")).put("competition_id", store.getJSONObject("league").getString("id"))
                .put("competition", store.getJSONObject("league").getString("name")).put("season", season.getString("id"))
                .put("round", round.getString("label")).put("match_date", match.getString("date"))
                .put("venue", new JSONObject().put("stadium", home.getString("stadium")))
                .put("match_status", played ? "FullTime" : "PreMatch")
                .put("home_team_name", home.getString("name")).put("home_team_logo", home.getString("logo"))
                .put("home_team_score", played ? String.valueOf(score(match, "home")) : "")
                .put("away_team_name", away.getString("name")).put("away_team_logo", away.getString("logo"))
                .put("away_team_score", played ? String.valueOf(score(match, "away")) : "");
    }

    /**
     * The goals of one side: those scored by the players of its team.
     */
    private static int score(JSONObject match, String side) throws JSONException {
        int goals = 0;
        for (String scorer : strings(match.optJSONArray("goals"))) {
            goals += store.getJSONObject("players").getJSONObject(scorer).getString("team").equals(match.getString(side)) ? 1 : 0;
        }
        return goals;
    }

    private static void result(JSONObject row, int scored, int conceded) throws JSONException {
        add(row, "jj", 1);
        add(row, scored > conceded ? "jg" : scored == conceded ? "je" : "jp", 1);
        add(row, "gf", scored);
        add(row, "gc", conceded);
        add(row, "pts", scored > conceded ? 3 : scored == conceded ? 1 : 0);
    }

    private static void add(JSONObject row, String key, int value) throws JSONException {
        row.put(key, row.optInt(key) + value);
    }

    private static JSONObject teamOf(String id) throws JSONException {
        JSONObject team = store.getJSONObject("teams").getJSONObject(id);
        return new JSONObject(team.toString()).put("id", id).put("label", team.getString("name"));
    }

    private static JSONObject find(JSONArray array, String id) {
        for (JSONObject each : list(array)) {
            if (each.optString("id").equals(id)) {
                return each;
            }
        }
        return null;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
