// Part of the server stand-in: the study centre. The study plan's courses come from data/stubserver/studycenter.json.
package com.ixneren.dxkt.server;

public class StudyRoutes implements StubServer.Routes {
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("port/ucenter/get_plan_course", r -> PersonalRoutes.withUser(server, r,
                uid -> StubServer.ok(server.data("studycenter").getAsJsonArray("plan_courses"))));
    }
}
