/*
 * Parses ExerciseInfo items through JsonUtil2.parseListById keyed on "adid"; exceptions are not
 * caught here and reach the caller.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.ExerciseInfo;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

public class ExerciseApi {
	public List<ExerciseInfo> parseExercises(List<ExerciseInfo> list,Object result){
		return JsonUtil2.parseListById(result, ExerciseInfo.class,list,"adid");
	}
}
