/*
 * Background task yielding how many groups a user may hold. It reads the groups model's global
 * setting maxGroupsAllowed and falls back to a resource value. GroupsFragment compares the result
 * with GroupCountSupplier's count when the join menu item is chosen.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.BackgroundTask;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import org.json.JSONObject;

final class MaxGroupsSupplier extends BackgroundTask<Integer> {
   final GroupsFragment fragment;

   MaxGroupsSupplier(GroupsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected final Integer compute() {
      // The resource value is kept unless the setting exists (YES) and has a "value" object with
      // "groupCount"; {"value":{"groupCount":50}} yields 50.
      int defaultMaxGroups = this.fragment.getResources().getInteger(R.integer.group_max_failsafe);
      // Reading the resource through the fragment requires the fragment to be attached while
      // compute runs.
      ServerResponse response = Alaska.getGroupsModel().getGroupsGlobal("maxGroupsAllowed");
      // Any TriState other than YES keeps the resource value.
      if(response.exists == TriState.YES) {
         JSONObject responseObject = response.json.optJSONObject("value");
         if(responseObject != null) {
            // optInt keeps the default when groupCount is missing or is not a number.
            defaultMaxGroups = responseObject.optInt("groupCount", defaultMaxGroups);
         }
      }

      return Integer.valueOf(defaultMaxGroups);
   }
}
