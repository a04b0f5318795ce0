SELECT AVG(reg_boys) AS avgRegBoys, AVG(reg_girls) AS avgRegGirls,
    AVG(boys) AS avgBoys, AVG(girls) AS avgGirls,
    COALESCE(AVG(boys) * 100.0 / AVG(reg_boys), 0) AS pcBoys,
    COALESCE(AVG(girls) * 100.0 / AVG(reg_girls), 0) AS pcGirls,
    COALESCE(AVG(presence) * 100.0 / AVG(registered), 0) AS pcTot
FROM (SELECT SUM(CASE WHEN s.gender = 0 THEN 1 ELSE 0 END) AS reg_boys,
        SUM(CASE WHEN s.gender = 1 THEN 1 ELSE 0 END) AS reg_girls,
        COUNT(a.attn_id) AS registered,
        SUM(CASE WHEN s.gender = 0 AND a.present = 1 THEN 1 ELSE 0 END) AS boys,
        SUM(CASE WHEN s.gender = 1 AND a.present = 1 THEN 1 ELSE 0 END) AS girls,
        SUM(a.present) AS presence
    FROM days d
    JOIN attendance a ON a.day_id = d.day_id
    JOIN students s ON s.student_id = a.student_id
    WHERE d.class_id = %s AND d.day_date LIKE '%s'
    GROUP BY d.day_id)
