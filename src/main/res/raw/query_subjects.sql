SELECT sb.sbj_id, sb.class_id, sb.sbj_name, sb.sbj_code, sb.sbj_sem, sb.total_hetu,
    COUNT(p.pa_id) AS tot_student
FROM subjects sb
LEFT JOIN patrak_a p ON p.sbj_id = sb.sbj_id
GROUP BY sb.sbj_id
ORDER BY sb.sbj_id
